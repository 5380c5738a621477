/*
 * Collects a query's ID, description, result type, named flag and text in a modal dialog.
 * createDialogArea builds the widgets, okPressed copies their contents into plain fields, and the
 * getters read those fields afterwards. The getters return null, or false for the flag, unless the
 * user pressed OK.
 */
package com.bravatro.glueframework.plugin.query.editor.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GlueQueryDialog extends Dialog {
	/**
	 * These are set only in okPressed, so they stay readable after the dialog's widgets are
	 * disposed.
	 */
	private String id;
	
	private String desc;
	
	private String resultType;
	
	private boolean namedChkValue;
	
	private String query;
	
	private Text idText;
	private Text descText;
	private Text resultTypeText;
	private Text queryText;
	private Button namedChk;

	public GlueQueryDialog(Shell parentShell) {
		super(parentShell);
	}
	
	public String getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	public String getResultType() {
		return resultType;
	}

	public String getQuery() {
		return query;
	}
	
	public boolean isNamedChkValue() {
		return namedChkValue;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		super.getShell().setText("Add Query");
		
		Composite composite = (Composite) super.createDialogArea(parent);
		// The cast relies on the inherited dialog area using a GridLayout; with two columns, each
		// label sits beside its control.
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.numColumns = 2;
				
		Label idLabel = new Label(composite, SWT.WRAP);
		idLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		idLabel.setText("ID");
		idLabel.setFont(parent.getFont());
		this.idText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		this.idText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label descLabel = new Label(composite, SWT.WRAP);
		descLabel.setText("Desciption");
		descLabel.setFont(parent.getFont());
		this.descText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		this.descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label resultTypeLabel = new Label(composite, SWT.WRAP);
		resultTypeLabel.setText("Result Type");
		resultTypeLabel.setFont(parent.getFont());
		this.resultTypeText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		this.resultTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label namedLabel = new Label(composite, SWT.WRAP);
		namedLabel.setText("Named Query");
		namedLabel.setFont(parent.getFont());
		// The check box fills the second column of the row its label opens.
		this.namedChk = new Button(composite, SWT.CHECK | SWT.LEFT);
		this.namedChk.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label queryLabel = new Label(composite, SWT.WRAP);
		queryLabel.setText("Query");
		queryLabel.setFont(parent.getFont());
		this.queryText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		// The query box takes the remaining space in both directions and is kept at least 400 by
		// 150 pixels.
		GridData gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.minimumWidth = 400;
		gridData.minimumHeight = 150;
		this.queryText.setLayoutData(gridData);
		
		return composite;
	}

	@Override
	protected void okPressed() {
		// These reads must come before super.okPressed, which closes the dialog and disposes the
		// text controls.
		this.id = idText.getText();
		this.desc = descText.getText();
		this.resultType = resultTypeText.getText();
		this.query = queryText.getText();
		this.namedChkValue = namedChk.getSelection();
		
		super.okPressed();
	}
	
	/**
	 * Resizing is allowed, and the query box grows with the dialog because it fills both ways.
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}

}
