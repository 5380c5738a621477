package com.bravatro.glueframework.plugin.activity.designer.dialog;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a GluePropertyTask as its name in column 0 and its value in column 1.
 */
public class GlueTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		GluePropertyTask task = (GluePropertyTask) element;
		if (columnIndex == 0) {
			return task.getName();
		}
		return task.getValue();
	}
}
