/*
 * Collects a jQuery Mobile dialog's title, id and close-button setting in three string fields, and
 * passes dialog.ftl as the template name to the inherited makejQuerySrc. createDialogArea
 * registers one text field or combo per value under a Component ordinal. setStringType maps such
 * an ordinal back to its field, and makeDataModel returns the fields trimmed under the keys title,
 * id and closeButton. create resets the fields to defaults once the base dialog is built, and
 * boolean input is ignored.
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
 *		Jquery mobile dialog 생성을 위한 Dialog UI 클래스
 */
public class PaletteDialogDialog extends PaletteDefaultDialog {

	/*
	 *			Variables
	 */
	private enum Component {
		// Element type (Style)
		TITLE,
		ID,
		// Element type (Basic)
		CLOSE
	}

	// Element
	private String title;
	private String id;
	private String closeButton;

	/*
	 *		Constructor
	 */
	public PaletteDialogDialog() {
		super(null);
	}

	public PaletteDialogDialog(Shell parentShell) {
		super(parentShell);
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGenericDialog#makejQuerySrc()
	 */
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("dialog.ftl");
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
		// ele must be 0, 1 or 2, the ordinals of TITLE, ID and CLOSE passed in createDialogArea;
		// any other value throws ArrayIndexOutOfBoundsException.
		Component component = Component.values()[ele];
		switch (component) {
			case TITLE:
				this.title = value;
				break;
			case ID:
				this.id = value;
				break;
			case CLOSE:
				this.closeButton = value;
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#makeDataModel()
	 */
	@Override
	public Map<String, String> makeDataModel() {
		Map<String, String> dataModel = new HashMap<String, String>();

		// trim() throws NullPointerException on a field that is still null, so initValue (run from
		// create) or setStringType must have set all three fields first.
		dataModel.put("title", title.trim());
		dataModel.put("id", id.trim());
		dataModel.put("closeButton", closeButton.trim());

		return dataModel;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	@Override
	public void create() {
		super.create();

		// Runs after super.create(), so these defaults hold when create returns, whatever was set
		// while the base dialog was being built.
		initValue();

		setTitle("New Dialog");
		setMessage(null);
		setMessage("Create a new JQuery Mobile dialog widget.", IMessageProvider.INFORMATION);
	}

	public void initValue() {
		this.title = "Dialog";
		this.id = "dialog-1";
		this.closeButton = "left";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);

		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);

		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Composite composite = createComposite(container);

		// Create UI elements
		// Style 			: Title, ID
		// Basic 			: Close button
		addLabelText(composite, "Title", "Dialog", Component.TITLE.ordinal());
		addLabelText(composite, "ID: ", "Generate", Component.ID.ordinal());
		// closeButton takes left, right or none from this combo, and initValue makes left the
		// default.
		addCombo(composite, "Close Button", new String[] { "left", "right", "none" }, Component.CLOSE.ordinal());
		
		// for preview
		createBrowser(container, 270);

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
