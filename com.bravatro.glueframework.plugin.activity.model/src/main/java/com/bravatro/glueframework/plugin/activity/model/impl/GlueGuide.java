/*
 * An alignment guide holding a position, an orientation flag and the list of attached parts. Only
 * position changes are announced: setPosition fires PROPERTY_POSITION with the old and new values.
 * Orientation changes and edits to the parts list send no event.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Alignment guide on a GlueRuler. It reports position changes to registered listeners.
 */
public class GlueGuide implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String PROPERTY_POSITION = "position changed";
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	/**
	 * Returned directly by getParts, so callers add and remove parts on this very list.
	 */
	private final List<GlueSubpart> parts = new ArrayList<GlueSubpart>();
	private int position;
	private boolean horizontal;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public List<GlueSubpart> getParts() {
		return parts;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int newPosition) {
		// Returning early on an unchanged value means no event and no state change. For example,
		// setPosition(40) twice fires once.
		if (position == newPosition) {
			return;
		}
		int oldPosition = position;
		position = newPosition;
		listeners.firePropertyChange(PROPERTY_POSITION, oldPosition, newPosition);
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

}
