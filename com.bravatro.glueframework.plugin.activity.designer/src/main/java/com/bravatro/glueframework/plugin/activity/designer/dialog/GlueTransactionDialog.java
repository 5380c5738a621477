/*
 * Edits transaction properties in a two-column table alongside a free-text description.
 * setTransactionPropertyMap copies entries in before open. createDialogArea then puts the
 * "description" entry into the text box and every other entry into a table row. On OK,
 * checkPropertyChange compares the widgets with the loaded state, and the map is rebuilt only when
 * a change was found. The rebuild forces every row's value to "true" and stores the description
 * last, and isPropertyChange tells the caller whether that rewrite happened.
 */
package com.bravatro.glueframework.plugin.activity.designer.dialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class GlueTransactionDialog extends Dialog {
	
	private Text descriptionText;
	private TableViewer tableViewer;
	
	/**
	 * Baseline taken from the "description" entry when the area is built; stays "" if the map has
	 * none, and is compared with the text box at OK.
	 */
	private String description = "";
	private final Map<String, String> transactionPropertyMap = new LinkedHashMap<String, String>();
	/**
	 * Only set to true, in checkPropertyChange, and never reset.
	 */
	private boolean isPropertyChange = false;
	
	public GlueTransactionDialog(Shell parentShell) {
		
		super(parentShell);
	}


	public Map<String, String> getTransactionPropertyMap() {
		return transactionPropertyMap;
	}


	public void setTransactionPropertyMap(Map<String, String> transactionPropertyMap) {
		this.transactionPropertyMap.clear();
		this.transactionPropertyMap.putAll(transactionPropertyMap);
	}
	
	
	public boolean isPropertyChange() {
		return isPropertyChange;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

        super.getShell().setText("Transaction Setting");
        
		Composite composite = (Composite) super.createDialogArea(parent);

		Label metaInfoLabel = new Label(composite, SWT.WRAP);
		metaInfoLabel.setText("Properties : ");
		metaInfoLabel.setFont(parent.getFont());
		
		// The CHECK style gives every row a check box, which Delete uses to mark the rows to
		// remove.
		tableViewer = new TableViewer(composite, SWT.CHECK | SWT.SINGLE | SWT.FULL_SELECTION);
		
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumHeight = 100;
		gd.minimumWidth = 300;
		table.setLayoutData(gd);

		
		// These property names reach GlueCellModifier, where "Name" selects the name column and
		// any other name the value column.
		tableViewer.setColumnProperties(new String[]{"Name", "Value"});
		
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText("Name");
		column = new TableColumn(table, SWT.LEFT);
		column.setText("Value");

		{
			Composite buttonComposite = new Composite(composite, SWT.NONE);
			buttonComposite.setLayout(new GridLayout(2, true));
			buttonComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			{//ADD
				Button b = new Button(buttonComposite, SWT.PUSH);
				b.setText("Add");
				b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				b.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						// The new row starts with empty name and value and is selected as the last
						// item; the map changes only when OK rebuilds it.
						tableViewer.add(new GluePropertyTask("", ""));

						tableViewer.getTable().select(tableViewer.getTable().getItemCount()-1);
					}
				});
			}

			{//DELETE
				Button b = new Button(buttonComposite, SWT.PUSH);
				b.setText("Delete");
				b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				b.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						// After each removal i is reset to -1, so the loop restarts at 0 on the
						// shifted indices; with rows 0 and 1 both checked, removing row 0 moves
						// the old row 1 to index 0, and the restart finds it.
						for ( int i=0; i<tableViewer.getTable().getItemCount(); i++ ) {
							if ( tableViewer.getTable().getItem(i).getChecked() ) {
								tableViewer.getTable().remove(i);
								i=-1;
							}
						}
					}
				});
			}
		}

		Label descriptionLabel = new Label(composite, SWT.WRAP);
		descriptionLabel.setText("Description : ");
		descriptionLabel.setFont(parent.getFont());
		
		descriptionText = new Text(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.heightHint = 100;
		descriptionText.setLayoutData(gd);

		tableViewer.setCellEditors(new CellEditor[]{new TextCellEditor(table), new TextCellEditor(table)});
		tableViewer.setCellModifier(new GlueCellModifier(false));
		tableViewer.setLabelProvider(new GlueTableLabelProvider());
		tableViewer.setContentProvider(new ArrayContentProvider());
		
		Iterator<Entry<String, String>> iterator = this.transactionPropertyMap.entrySet().iterator();
		Entry<String, String> entry = null;
		String name;
		String value;
		while(iterator.hasNext()){
			entry = iterator.next();
			name = entry.getKey();
			value = entry.getValue();
			// The "description" entry becomes the text box content and the baseline instead of a
			// table row.
			if(!"description".equals(name)){ //$NON-NLS-1$
				tableViewer.add(new GluePropertyTask(name, value));
			} else{
				this.description = value;
				descriptionText.setText(value);
			}
		}
		
		
        // adjusting column size of tableviewer 
		
		composite.addControlListener(new ControlListener() {
			@Override
			public void controlResized(ControlEvent event) {
				// The width left after the fixed 24 pixel offset, and after the scroll bar width
				// when the bar is visible, is split equally: a composite 424 pixels wide with no
				// bar gives (424-24)/2 = 200 per column.
				int nWidth = ((Composite) event.getSource()).getSize().x - 24;
				
				int nScrollWidth = tableViewer.getTable().getVerticalBar().getSize().x;
				
				int nAdjustWidth = 0;
				if(tableViewer.getTable().getVerticalBar().isVisible()){
					nAdjustWidth = (nWidth - nScrollWidth) / 2;
				}else{
					nAdjustWidth = (nWidth) / 2;
				}
				tableViewer.getTable().getColumn(0).setWidth(nAdjustWidth);
				tableViewer.getTable().getColumn(1).setWidth(nAdjustWidth);
			}

			@Override
			public void controlMoved(ControlEvent e) {
			}
		});
		
		return composite;
	}

	
	
	@Override
	protected void okPressed() {
		
		// If no change is detected, the map keeps exactly what the caller supplied.
		checkPropertyChange();

		if ( isPropertyChange ) {
			transactionPropertyMap.clear();
			GluePropertyTask transactionTask = null;
			for ( int i=0; i<tableViewer.getTable().getItemCount(); i++ ) {
				transactionTask = (GluePropertyTask)tableViewer.getElementAt(i);
				// Any value other than exactly "true" shows a notice for that row, but every row
				// is stored as "true" anyway; rows with the same name collapse into one key.
				if ( transactionTask.getValue() == null || transactionTask.getValue().trim().length() == 0 || "true".equals(transactionTask.getValue()) == false )
				{
					MessageDialog.openInformation(tableViewer.getControl().getShell(), "Warning!", "Transaction Value must be \"true\"! It will be fixed to \"true\" automatically!");
				}
				transactionPropertyMap.put(transactionTask.getName(), "true");
			}
			// Written after the rows, so "description" is always the last key in iteration order.
			transactionPropertyMap.put("description", descriptionText.getText());
		}
		
		super.okPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	
	private void checkPropertyChange() {
		// A changed description alone counts as a change.
		if ( description.equals(descriptionText.getText()) == false ) {
			isPropertyChange = true;
		} else {
			// The map is expected to hold one entry per row plus "description": 2 rows and a
			// description give 3 entries against 2+1; a map loaded without a description key has
			// one entry fewer and is always reported as changed.
			if ( transactionPropertyMap != null && transactionPropertyMap.size() != tableViewer.getTable().getItemCount()+1 ) { // +1 : description
				isPropertyChange = true;
			} else if ( transactionPropertyMap == null && tableViewer.getTable().getItemCount() > 0 ) {
				isPropertyChange = true;
			} else {
				GluePropertyTask transactionTask = null;
				// Otherwise any row whose GluePropertyTask reports isPropertyChanged marks the
				// dialog as changed.
				for ( int i=0; i<tableViewer.getTable().getItemCount(); i++ ) {
					transactionTask = (GluePropertyTask)tableViewer.getElementAt(i);
					if ( isPropertyChange == false && transactionTask.isPropertyChanged() ) {
						isPropertyChange = true;
					}
				}
			}
		}
	}
}
