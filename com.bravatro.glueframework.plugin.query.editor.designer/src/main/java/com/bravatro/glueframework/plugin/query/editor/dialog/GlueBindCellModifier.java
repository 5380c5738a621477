package com.bravatro.glueframework.plugin.query.editor.dialog;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Cell modifier for the bind table; only the "Value" column can be edited, and "Variable" stays
 * read-only.
 */
public class GlueBindCellModifier implements ICellModifier {

	/// Override method
	// Reflects that the underlying data value associated with an entry in a viewer has been modified.
	public void modify(Object element, String property, Object value) {
		
		// 1. Receive selected item of the user as table item object 
		TableItem item = (TableItem) element;
		
		// 2. Retrieve GluePropertyTask object from the selected item and save this to property task.
		GluePropertyTask task = (GluePropertyTask) item.getData();
		// The cast expects a String, which is what a text cell editor supplies.
		String valueString = (String) value;
		
		// 3. If modifying column is the second column, modify property task with provided value 
		if ("Value".equals(property)) {
			task.setValue(valueString);
			// Column 1 is the "Value" column; setting the item text updates the cell shown on
			// screen.
			item.setText(1, valueString);		
		}
		
	}

	// Returns the value for the property of the given element.
	public Object getValue(Object element, String property) {
		GluePropertyTask task = (GluePropertyTask) element;
		
		// Any property other than "Variable" yields the value.
		if ("Variable".equals(property)) {
			return task.getName();
		}
		
		return task.getValue();
	}

	// Returns whether the property of the given element can be modified.
	public boolean canModify(Object element, String property) {
		if ("Variable".equals(property)) {
			return false;		
		}
		
		return true;
	}

}
