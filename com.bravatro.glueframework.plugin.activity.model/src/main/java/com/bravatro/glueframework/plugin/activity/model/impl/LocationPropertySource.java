/*
 * Adapts a draw2d Point to the Eclipse property sheet as two text rows, X and Y. The constructor
 * copies the point, and setPropertyValue edits only that copy. getEditableValue returns another
 * copy, so the caller's Point stays unchanged and edits are read back through it. Coordinates are
 * shown and accepted as decimal strings.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Shows a location as x and y in the property sheet. The editable value is a Point.
 */
public class LocationPropertySource implements IPropertySource {

	public static final String ID_XPOS = "xPos";
	public static final String ID_YPOS = "yPos";
	/**
	 * Shared by every instance, and both fields are given NumberCellEditorValidator.
	 */
	private static IPropertyDescriptor[] descriptors;

	static {
		TextPropertyDescriptor x = new TextPropertyDescriptor(ID_XPOS, "X");
		x.setValidator(NumberCellEditorValidator.instance());
		TextPropertyDescriptor y = new TextPropertyDescriptor(ID_YPOS, "Y");
		y.setValidator(NumberCellEditorValidator.instance());
		descriptors = new IPropertyDescriptor[] { x, y };
	}

	private final Point point;

	public LocationPropertySource(Point point) {
		this.point = point.getCopy();
	}

	public Object getEditableValue() {
		return point.getCopy();
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object propName) {
		if (ID_XPOS.equals(propName)) {
			return Integer.toString(point.x);
		} else if (ID_YPOS.equals(propName)) {
			return Integer.toString(point.y);
		}
		return null;
	}

	/**
	 * Always set, with no default to reset to.
	 */
	public boolean isPropertySet(Object propName) {
		return true;
	}

	public void resetPropertyValue(Object propName) {
	}

	/**
	 * Expects a String: "-15" sets x to -15, text that is not a number throws
	 * NumberFormatException, and unknown ids are ignored.
	 */
	public void setPropertyValue(Object propName, Object value) {
		if (ID_XPOS.equals(propName)) {
			point.x = Integer.parseInt((String)value);
		} else if (ID_YPOS.equals(propName)) {
			point.y = Integer.parseInt((String)value);
		}
	}

	public String toString() {
		return "(" + point.x + ", " + point.y + ")";
	}
}
