/*
 * Model node marking where an activity starts. It reports a fixed label, a shared icon and a size
 * of -1,-1, and it draws its ID from the counter shared with GlueSubpartImpl.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.graphics.Image;

public class GlueInitialStateImpl extends GlueSubpartImpl implements GlueInitialState {
	
	private static final long serialVersionUID = -2478369972986133401L;
	
	private final String text = "InitialState";
	
	private static Image INITIAL_STATE_ICON = new Image(null, GlueInitialStateImpl.class.getResourceAsStream("icons/initialState.gif"));
	
	public GlueInitialStateImpl() {
		super();
		// Goes through the superclass getter, which returns the stored Dimension itself, so the
		// width is changed in place.
		super.getSize().width = 50;
	}
	
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getInitialState();
	}

	public String getInitialStateContents() {
		return text;
	}
	
	public Image getIconImage() {
		return INITIAL_STATE_ICON;
	}
	
	@Override
	protected String getNewID() {
		// Called from the superclass constructor; it takes the current shared count and then
		// advances it.
		return Integer.toString(count++);
	}
	
	public Dimension getSize() {
		return new Dimension(-1, -1);
	}
	
	public void setSize(Dimension size) {
		// Overwrites the caller's Dimension before passing it on.
		size.height = -1;
		size.width = -1;
		super.setSize(size);
	}
	
	public String toString() {
		return text + " [START]";
	}
	
}
