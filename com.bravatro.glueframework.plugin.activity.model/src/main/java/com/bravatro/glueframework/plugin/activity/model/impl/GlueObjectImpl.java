/*
 * Common base for the EMF diagram model objects. It adds a java.beans listener list with fire
 * helpers for subclasses, and a property source that shows no properties and ignores edits until a
 * subclass overrides it. eStaticClass ties instances to the GlueObject EClass of GluePackage.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueObject;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the diagram model objects: property-change support and a default property source.
 */
public class GlueObjectImpl extends EObjectImpl implements GlueObject, IPropertySource, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so listener registrations are not written when the object is serialized.
	 */
	private transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * PropertyChangeSupport fires nothing when old and new values are equal and not null.
	 */
	protected void firePropertyChange(String prop, Object oldValue, Object newValue) {
		listeners.firePropertyChange(prop, oldValue, newValue);
	}

	/**
	 * The old value is null and the new value is the child, so listeners find the child through
	 * getNewValue.
	 */
	protected void fireStructureChange(String prop, Object child) {
		listeners.firePropertyChange(prop, null, child);
	}

	/**
	 * The index is passed as the old value and the child as the new one, so a listener reads the
	 * insertion position from getOldValue.
	 */
	protected void fireChildAdded(String prop, Object child, Object index) {
		listeners.firePropertyChange(prop, index, child);
	}

	/**
	 * Removal is signalled by a null new value, with the child as the old value.
	 */
	protected void fireChildRemoved(String prop, Object child) {
		listeners.firePropertyChange(prop, child, null);
	}

	/**
	 * An empty hook for subclasses.
	 */
	public void update() {
	}

	/**
	 * The object itself is what the property sheet edits.
	 */
	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[0];
	}

	public Object getPropertyValue(Object propName) {
		return null;
	}

	public boolean isPropertySet(Object propName) {
		return false;
	}

	public void resetPropertyValue(Object propName) {
	}

	public void setPropertyValue(Object propName, Object value) {
	}

	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getGlueObject();
	}
}
