package com.bravatro.glueframework.plugin.query.editor.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Lists the bind variables ":0" to ":n-1" and collects one value for each.
 */
public class GlueBindingDialog extends Dialog {
	/**
	 * Number of rows to show; zero or a negative count gives an empty table.
	 */
	private int bindCount = 0;
		
	private List<String> bindValueList = new ArrayList<String>();
	
	private TableViewer tableViewer;
	
	public GlueBindingDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setBindCount(int count) {
		this.bindCount = count;
	}
	
	public List<String> getBindValueList() {
		return bindValueList;
	}

	public void setBindValueList(List<String> bindValueList) {
		if (bindValueList != null) {
			// A null argument keeps the current list. The given list is held rather than copied,
			// so okPressed rewrites the caller's list.
			this.bindValueList = bindValueList;
		}
	}

	// [1] createDialogArea: 
	// 1. Set the 'shell' title to value, "Bind Variable List" 
	// 2. Set the default composite of it. (Configure the grid layout data of it because of using tableViewer)
	// 3. Create 'tableViewer' with default composite reference in order to show bind variable and modified value.
	//    Furthermore, configure the information of table column and line with enabling user modification  
	//    by using the cell editors, cell modifier, label provider and content provider of 'tableViewer'.
	// 4. By repeating binding variable count with using 'bindCount' class variable, we will configure the default 
	//    collection, 'bindValueList', and execute the 'add' method of 'tableViewer'. 
	@Override
	protected Control createDialogArea(Composite parent) {
		super.getShell().setText("Bind Variable List");
		
		Composite composite = (Composite) super.createDialogArea(parent);
		
		tableViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(layoutData);

		String[] columnNames = {"Variable", "Value"};
		
        /// To edit text, we must always specify column properties 
 		// : otherwise no text editor will be stored when user clicks on cell.
		tableViewer.setColumnProperties(columnNames);
		int[] columnWidths = {100, 100};
		
        
		// Alignments and widths pair with columnNames by index.
		int[] columnAlignments = {SWT.CENTER, SWT.LEFT};
		
		for (int i = 0; i < columnNames.length; i++) {
			TableColumn tableColumn = new TableColumn(table, columnAlignments[i]);
			tableColumn.setText(columnNames[i]);
			tableColumn.setWidth(columnWidths[i]);
		}   
         
		
		// /////////////////////////////////////////////////////////////////////////////////
		// Set up the editors 
		// 
		// : which column can be edited is decided by the cell modifier (Value only)
 		// : what kind of control to use (text control)
		CellEditor[] editors = new CellEditor[2];
		// Column 0 also gets an editor, but canModify never lets it open.
		editors[0] = new TextCellEditor(table);
		editors[1] = new TextCellEditor(table);
		
		tableViewer.setCellEditors(editors);
		
		/// To change value(in cell editor)
		tableViewer.setCellModifier(new GlueBindCellModifier());

		// ///////////////////////////////////////////////////////////////////////////////////
		tableViewer.setLabelProvider(new GlueBindLabelProvider());

		
		tableViewer.setContentProvider(new ArrayContentProvider());
		
		// Rows are named ":0", ":1" and so on, and a missing value falls back to an empty string.
		// With bindCount 3 and two stored values, row ":2" is blank. Stored values beyond
		// bindCount are not shown.
		for (int i = 0; i < bindCount; i++) {
			if (bindValueList != null && bindValueList.isEmpty() == false && i < bindValueList.size()) {
				tableViewer.add(new GluePropertyTask(":" + i, bindValueList.get(i)));
			} else {
				tableViewer.add(new GluePropertyTask(":" + i, ""));
			}
		}
		
		return composite;
	}
	
	// [2] okPressed:
	// Reset the collection, 'bindValueList', consisting of the bing variable value modified by user,
	// and fill the collection by using 'getValue()' method of 'GluePropertyTask' object. 
	@Override
	protected void okPressed() {
		// The list is cleared and refilled from the table rows, so it ends with one entry per row
		// (bindCount entries).
		bindValueList.clear();
		
		for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
			GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(i);
									
			bindValueList.add(propertyTask.getValue());
		}
		
		super.okPressed();
	}
	
	// [3] getInitialSize: determines of default size of dialog
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	protected Point getInitialSize() {
	    // Fixed start size of 250 x 250 pixels.
	    return new Point(250, 250);
	}

	/**
	 * Column 0 shows the variable name and column 1 its value; any other index gets an empty
	 * string.
	 */
	class GlueBindLabelProvider extends LabelProvider implements ITableLabelProvider {
		
		/// Override method
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/// Override method
		public String getColumnText(Object element, int columnIndex) {
			GluePropertyTask task = (GluePropertyTask) element;
			
			switch (columnIndex) {
			case 0: // first column
				return task.getName(); 
			case 1: // second column
				return task.getValue();
			default:
			}
			return "";
		}		
	}	
}
