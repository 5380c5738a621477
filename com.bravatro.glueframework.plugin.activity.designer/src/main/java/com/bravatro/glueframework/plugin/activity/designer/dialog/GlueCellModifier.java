/*
 * Lets a two-column JFace table edit GluePropertyTask rows in place, mapping the column property
 * "Name" to the task's name and column 0, and any other property to its value and column 1.
 */
package com.bravatro.glueframework.plugin.activity.designer.dialog;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

public class GlueCellModifier implements ICellModifier {

	private boolean isActivity = false;
	
	public GlueCellModifier(boolean isActivity) {
		this.isActivity = isActivity;
	}
	
	@Override
	public boolean canModify(Object element, String property) {
		// Every cell of every row can be edited.
		return true;
	}

	@Override
	public Object getValue(Object element, String property) {
		// Here the viewer passes the row's data element directly, whereas modify receives the
		// TableItem widget, so the two methods unwrap differently.
		GluePropertyTask item = (GluePropertyTask) element;
		
		// Any property other than "Name" is treated as the value column.
		if("Name".equals(property))
			return item.getName();
		else 
			return item.getValue();
	}

	@Override
	public void modify(Object element, String property, Object value) {
		TableItem tableItem = (TableItem) element;
		// The task behind the row is updated, and the cell text is written as well so the table
		// shows the new text without a viewer refresh.
		GluePropertyTask item  = (GluePropertyTask) tableItem.getData();
		String newText = (String) value;
		
		if("Name".equals(property)) {
			item.setName(newText);
			tableItem.setText(0, newText);
		}
		else {
			item.setValue(newText);
			tableItem.setText(1, newText);
		}
		
	}

}
