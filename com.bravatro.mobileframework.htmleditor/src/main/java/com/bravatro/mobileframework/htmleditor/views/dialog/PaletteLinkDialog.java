/*
 * Dialog that collects a jQuery Mobile link's label, href, action, optional id and transition, and
 * exposes them as a data model for the link.ftl template. Widgets are created with Component
 * ordinals, which setBooleanType and setStringType map back to fields. initValue, called from
 * create, gives every String field a non-null default so makeDataModel can trim them.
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

public class PaletteLinkDialog extends PaletteDefaultDialog {

	private String label;
	private String url;
	private String action;
	private boolean checkID;
	private String id;
	private String transition;
	
	private enum Component {
		LABEL,
		URL,
		ACTION,
		ID,
		TRANSITION
	}	
	
	public PaletteLinkDialog() {
		super(null);
	}
	
	public PaletteLinkDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("link.ftl");
	}
	
	@Override
	protected void setBooleanType(int ele, boolean value) {
		// Only ID carries a boolean, the state of its check box; any other constant changes
		// nothing. An index outside 0..4 throws ArrayIndexOutOfBoundsException.
		Component component = Component.values()[ele];
		switch (component) {
		case ID:
			checkID = value;
			break;
		}
	}
	
	@Override
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
		case LABEL:
			label = value;
			break;
		case URL:
			url = value;			
			break;
		case ACTION:
			action = value;
			break;
		case ID:
			id = value;
			break;	
		case TRANSITION:
			transition = value;
			break;		
		}
	}
	
	@Override
	public Map<String, String> makeDataModel() {
		Map<String, String> dataModel = new HashMap<String, String>();
		// Each String field must be non-null here, or trim throws NullPointerException. checkID is
		// stored as "true" or "false" under the key "checkId".
		dataModel.put("label", label.trim());
		dataModel.put("url", url.trim());
		dataModel.put("action", action.trim());
		dataModel.put("checkId", String.valueOf(checkID).trim());
		dataModel.put("id", id.trim());
		dataModel.put("transition", transition.trim());
		return dataModel;
	}
	
	@Override
	public void create() {
		super.create();
		initValue();
		setTitle("New Link");
		setMessage(null);
		setMessage("Create a new JQuery Mobile link widget.", IMessageProvider.INFORMATION);		
	}
	
	public void initValue() {
		label = "Link";
		url = "";
		action = "";
		checkID = true;
		id = "link-1";
		transition = "";
	}	
	

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		GridLayout layout = new GridLayout(2, false);
		
		// This layout data replaces the one set two lines above.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		
		/* control 영역 */
		// label
		addLabelText(container, "Label: ", "", Component.LABEL.ordinal());
		// URL(href)
		addLabelText(container, "URL(href): ", "", Component.URL.ordinal());
		// ID
		addCheckButtonText(container, "ID: ", "", true, Component.ID.ordinal());
		// action
		String[] action_eles = {"", "Open Dialog", "Open Popup", "Go Back", "Close", "Open External URL"};
		// The leading empty entry offers a blank action, matching the "" default that initValue
		// gives action.
		addCombo(container, "Action: ", action_eles, Component.ACTION.ordinal());
		//transition
		String[] transition_eles = {"", "fade", "pop", "flip", "turn", "flow", "slidefade", "slidedown", "slide", "slideup", "none"};
		// Transition follows the same pattern: the blank first entry matches its "" default, and
		// "none" is a separate, explicit choice.
		addCombo(container, "Transition: ", transition_eles, Component.TRANSITION.ordinal());
		
		/* Preview 영역 */
		createBrowser(container, 200);
		
		return area;
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected void okPressed() {
		super.okPressed();
	}
}
