/*
 * Shows query results in a multi-select table whose columns are rebuilt on each call to
 * modifyViewer. createPartControl must run first, because it creates the viewer that modifyViewer,
 * setFocus and clearViewer all use. Each row is a list of strings, and the inner label provider
 * reads the cell for column i as element i of that row's list.
 */
package com.bravatro.glueframework.plugin.query.editor.view;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class GlueQueryView extends ViewPart {

	private TableViewer tableViewer;

	@Override
	public void createPartControl(Composite parent) {
		this.tableViewer = new TableViewer(parent, 
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		final Table table = this.tableViewer.getTable();

		  table.setHeaderVisible(true);
		  table.setLinesVisible(true);
		  
		this.tableViewer.setContentProvider(new ArrayContentProvider());
		this.tableViewer.setLabelProvider(new GlueQueryViewLabelProvider());
		// The view site is neither an array nor a collection, so ArrayContentProvider yields no
		// elements and the table starts empty.
		this.tableViewer.setInput(super.getViewSite());
		
		// The default sorter compares rows by the text the label provider gives the whole row, not
		// by any single column.
		this.tableViewer.setSorter(new ViewerSorter());
	}
	
	public void modifyViewer(List<String> columnList, List<List<String>> valueList){
		
		clearViewer();
		
		// A null column list leaves the table cleared and empty; otherwise valueList must be
		// non-null, since it is iterated below.
		if(columnList == null){
			return;
		}
		
		for(String column : columnList){
			TableColumn tc = new TableColumn(this.tableViewer.getTable(), SWT.CENTER);
			tc.setText(column);
		}
		
		this.tableViewer.setColumnProperties(columnList.toArray(new String[0]));
		
		// Each row should have at least as many entries as there are columns, because
		// getColumnText indexes the row list by column number.
		for(List<String> value : valueList){
			this.tableViewer.add(value);
		}

		for (TableColumn column : this.tableViewer.getTable().getColumns()) {
			  column.pack();
		}
	}
	
	@Override
	public void setFocus() {
		this.tableViewer.getControl().setFocus();
	}
	
	private void clearViewer(){
		this.tableViewer.getTable().removeAll();
		
		// Columns are disposed after the rows are removed, so the next call rebuilds them from
		// scratch without stale headers.
		for(TableColumn column : this.tableViewer.getTable().getColumns()) {
			column.dispose();
		}
		
		this.tableViewer.getTable().redraw();
		this.tableViewer.refresh(true);
	}
	
	class GlueQueryViewLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public String getColumnText(Object obj, int index) {
			List<String> value = (List<String>)obj;
			// LabelProvider.getText returns the cell string's toString, or an empty string for a
			// null cell.
			return super.getText(value.get(index));
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}
}
