/*
 * Collects a jQuery Mobile grid's column and row counts as strings, and passes grid.ftl as the
 * template name to the inherited makejQuerySrc. createDialogArea adds one combo per count, each
 * offering 0 to 5 with 3 preselected and registered under a Component ordinal. setStringType maps
 * an ordinal back to columns or rows, and makeDataModel parses both into Integers under the keys
 * columns and rows. Both fields start at "3", and create resets them to "3" after the base dialog
 * is built.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 *		Jquery mobile grid 생성을 위한 Dialog UI 클래스
 */
public class PaletteGridDialog extends PaletteDefaultDialog {

	/*
	 *			Variables
	 */
	private enum Component {
		// Element type (Style)
		COLUMNS,
		ROWS
	}

	// Element
	private String columns = "3";
	/**
	 * Both defaults equal the combos' preselected "3", so makeDataModel yields 3 and 3 while
	 * neither field has been changed.
	 */
	private String rows = "3";

	/*
	 *			Constructor
	 */
	public PaletteGridDialog() {
		super(null);
	}

	public PaletteGridDialog(Shell parentShell) {
		super(parentShell);
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGenericDialog#makejQuerySrc()
	 */
	@Override
	public String makejQuerySrc() {

		return makejQuerySrc("grid.ftl");
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setBooleanType(int, boolean)
	 */
	@Override
	protected void setBooleanType(int ele, boolean value) {
		/*
		 *		해당 Dialog사용 시 불필요한 부분 메소드 overriding
		 */
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setStringType(int, java.lang.String)
	 */
	@Override
	protected void setStringType(int ele, String value) {
		// ele 0 is COLUMNS and 1 is ROWS, matching the ordinals passed to addCombo; any other
		// value throws ArrayIndexOutOfBoundsException.
		Component component = Component.values()[ele];
		switch (component) {
			case COLUMNS:
				this.columns = value;
				break;
			case ROWS:
				this.rows = value;
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#makeDataModel()
	 */
	@Override
	public Map<String, Integer> makeDataModel() {
		Map<String, Integer> dataModel = new HashMap<String, Integer>();

		// Integer.valueOf throws NumberFormatException on text that is not a whole number; with
		// the combo choice "4" and the default rows "3", the model holds columns 4 and rows 3.
		dataModel.put("columns", Integer.valueOf(columns.trim()));
		dataModel.put("rows", Integer.valueOf(rows.trim()));

		return dataModel;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	@Override
	public void create() {
		super.create();

		initValue();

		setTitle("New Grid");
		setMessage(null);
		setMessage("Create a new JQuery Mobile grid widget.", IMessageProvider.INFORMATION);
	}

	public void initValue() {
		this.columns = "3";
		this.rows = "3";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);

		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);

		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Composite composite = createComposite(container, 4);

		// Create UI elements
		// Style 			: Columns, Rows
		addCombo(composite, "Columns", new String[] { "0", "1", "2", "3", "4", "5" }, "3", Component.COLUMNS.ordinal());
		addCombo(composite, "X Rows", new String[] { "0", "1", "2", "3", "4", "5" }, "3", Component.ROWS.ordinal());

		// for preview
		createBrowser(container, 200);

		return area;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}
}
