/*
 * Implements the end node of a diagram: fixed text and icon, IDs from a counter declared in the
 * superclass, and a size that getSize always reports as (-1, -1), whatever is stored.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.graphics.Image;

public class GlueFinalStateImpl extends GlueSubpartImpl implements GlueFinalState {

	private static final long serialVersionUID = 6370531381640714006L;

	private final String text = "FinalState";

	private static Image FINAL_STATE_ICON = new Image(null,
			GlueFinalStateImpl.class.getResourceAsStream("icons/finalState.gif"));

	public GlueFinalStateImpl() {
		// Uses super.getSize() because this class's own getSize returns a new Dimension on every
		// call.
		super.getSize().width = 50;
	}

	@Override
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getFinalState();
	}

	
	@Override
	public String getFinalStateContents() {		
		return "FinalState";
	}

	@Override
	public Image getIconImage() {
		return FINAL_STATE_ICON;
	}

	@Override
	protected String getNewID() {
		return Integer.toString(count++);
	}

	@Override
	public Dimension getSize() {
		// A new object on every call, so changing the result never changes the node.
		return new Dimension(-1, -1);
	}

	@Override
	public void setSize(Dimension dimension) {
		// Both fields of the caller's Dimension are set to -1 before it is passed on to be stored.
		dimension.height = -1;
		dimension.width = -1;
		super.setSize(dimension);
	}

	@Override
	public String toString() {
		return "FinalState [END]";
	}

}
