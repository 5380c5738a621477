/*
 * Ruler model that holds a unit and a list of guides and reports each change to
 * PropertyChangeListeners under the two property names. Each guide it accepts takes the
 * orientation opposite to the ruler's.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlueRuler implements Serializable {

	private static final long serialVersionUID = -6482025071072261907L;
	public static final String PROPERTY_CHILDREN = "children changed"; 
	public static final String PROPERTY_UNIT = "units changed"; 
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private int unit;
	private final boolean isHorizontal;
	private final List<GlueGuide> guideList = new ArrayList<GlueGuide>();

	public GlueRuler(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
		// The unit starts at 0, so this call always changes it and fires an event, although no
		// listener can be registered yet.
		setUnit(2);
	}

	public void addGuide(GlueGuide guide) {
		if (guideList.contains(guide)) {
			return;
		}
		// A horizontal ruler marks its guides as vertical, and a vertical ruler marks them as
		// horizontal.
		guide.setHorizontal(!isHorizontal());
		guideList.add(guide);
		listeners.firePropertyChange(PROPERTY_CHILDREN, null, guide);
	}

	public void removeGuide(GlueGuide guide) {
		if (guideList.remove(guide)) {
			// Fired only when the guide was present. Add and remove both send null as the old
			// value and the guide as the new one, so listeners must check the list to tell them
			// apart.
			listeners.firePropertyChange(PROPERTY_CHILDREN, null, guide);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public List<GlueGuide> getGuides() {
		return guideList;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int newUnit) {
		if (unit == newUnit) {
			return;
		}
		int oldUnit = unit;
		unit = newUnit;
		listeners.firePropertyChange(PROPERTY_UNIT, oldUnit, newUnit);
	}

	public boolean isHorizontal() {
		return isHorizontal;
	}

}
