/*
 * Adapts a draw2d Dimension to the Eclipse property sheet as two text rows, width and height. The
 * constructor takes a private copy, and setPropertyValue changes only that copy. getEditableValue
 * hands out a further copy, so the caller's Dimension is never modified, and the edited size must
 * be read back through getEditableValue. Values travel as decimal strings in both directions.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Shows a size as width and height in the property sheet. The editable value is a Dimension.
 */
public class DimensionPropertySource implements IPropertySource {

	public static final String ID_WIDTH = "width";
	public static final String ID_HEIGHT = "height";
	/**
	 * Built once in the static block and shared by every instance, and both text fields are given
	 * NumberCellEditorValidator.
	 */
	private static IPropertyDescriptor[] descriptors;

	static {
		TextPropertyDescriptor width = new TextPropertyDescriptor(ID_WIDTH, "Width");
		width.setValidator(NumberCellEditorValidator.instance());
		TextPropertyDescriptor height = new TextPropertyDescriptor(ID_HEIGHT, "Height");
		height.setValidator(NumberCellEditorValidator.instance());
		descriptors = new IPropertyDescriptor[] { width, height };
	}

	private final Dimension dimension;

	public DimensionPropertySource(Dimension dimension) {
		this.dimension = dimension.getCopy();
	}

	public Object getEditableValue() {
		return dimension.getCopy();
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object propName) {
		if (ID_WIDTH.equals(propName)) {
			return Integer.toString(dimension.width);
		} else if (ID_HEIGHT.equals(propName)) {
			return Integer.toString(dimension.height);
		}
		return null;
	}

	/**
	 * Always reports the property as set, and reset does nothing, so the sheet has no default to
	 * restore.
	 */
	public boolean isPropertySet(Object propName) {
		return true;
	}

	public void resetPropertyValue(Object propName) {
	}

	/**
	 * The value must be a String: "120" sets width to 120, text that is not a number throws
	 * NumberFormatException, and an unknown id is ignored.
	 */
	public void setPropertyValue(Object propName, Object value) {
		if (ID_WIDTH.equals(propName)) {
			dimension.width = Integer.parseInt((String)value);
		} else if (ID_HEIGHT.equals(propName)) {
			dimension.height = Integer.parseInt((String)value);
		}
	}

	public String toString() {
		return "(" + dimension.width + ", " + dimension.height + ")";
	}
}
