/*
 * Base contract for the diagram model objects: EMF objects that also accept bean-style
 * property-change listeners, with the event keys declared here.
 */
package com.bravatro.glueframework.plugin.activity.model;

import java.beans.PropertyChangeListener;

import org.eclipse.emf.ecore.EObject;

public interface GlueObject extends EObject {

	public static final String CHILDREN = "Children";

	public static final String INPUTS = "inputs";

	public static final String OUTPUTS = "outputs";

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void update();
}
