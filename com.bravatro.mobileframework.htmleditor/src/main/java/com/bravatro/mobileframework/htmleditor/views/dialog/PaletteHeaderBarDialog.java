/*
 * Dialog that gathers settings for a jQuery Mobile header bar (title, optional id, position flags,
 * left and right buttons, theme) and turns them into a string-keyed data model for the
 * headerBar.ftl template. createDialogArea builds the input widgets and tags each one with a
 * Component ordinal. setBooleanType and setStringType decode that ordinal back into the matching
 * field. create must run first, because initValue gives every String field a non-null default, and
 * makeDataModel relies on that when it trims them.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

import com.bravatro.mobileframework.htmleditor.datamodel.JQueryMobileConstants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PaletteHeaderBarDialog extends PaletteDefaultDialog {

	/**
	 * These fields hold the current form values; the String ones are null until initValue runs.
	 */
	private String title;
	private boolean checkID;
	private String id;
	private boolean fixedPosition;
	private boolean fullScreen;
	private boolean leftButton;
	private String leftButtonLabel;
	private String leftButtonURL;
	private String leftButtonIcon;
	private boolean rightButton;
	private String rightButtonLabel;
	private String rightButtonURL;
	private String rightButtonIcon;
	private String theme;
	
	/**
	 * Each constant's ordinal identifies one form widget. The ordinal passed to an add* call in
	 * createDialogArea is the index the setters decode, so constants can be reordered as long as
	 * both sides keep going through this enum.
	 */
	private enum Component {
		TITLE,
		ID,
		FIXEDPOSITION,
		FULLSCREEN,
		LEFTBUTTON,
		LEFTBUTTONLABEL,
		LEFTBUTTONURL,
		LEFTBUTTONICON,
		RIGHTBUTTON,
		RIGHTBUTTONLABEL,		
		RIGHTBUTTONURL,
		RIGHTBUTTONICON,
		THEME
	}
	
	public PaletteHeaderBarDialog() {
		super(null);
	}
	
	public PaletteHeaderBarDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("headerBar.ftl");
	}
	
	@Override
	protected void setBooleanType(int ele, boolean value) {
		// An index outside 0..12 throws ArrayIndexOutOfBoundsException. Constants with no case
		// here, such as TITLE or THEME, leave every field unchanged.
		Component component = Component.values()[ele];
		switch (component) {
		// ID is handled by both setters: here it is the check box state kept in checkID, while
		// setStringType stores the id text.
		case ID:
			checkID = value;
			break;
		case FIXEDPOSITION:
			fixedPosition = value;		
			break;		  
		case FULLSCREEN:
			fullScreen = value;
			break;	
		case LEFTBUTTON:
			leftButton = value;
			break;	
		case RIGHTBUTTON:
			rightButton = value;
			break;						
		}
	}
	
	@Override
	protected void setStringType(int ele, String value) {
		// This uses the same decoding as setBooleanType. The on/off constants FIXEDPOSITION,
		// FULLSCREEN, LEFTBUTTON and RIGHTBUTTON have no case here and are ignored.
		Component component = Component.values()[ele];
		switch (component) {
		case TITLE:
			title = value;
			break;		
		case ID:
			id = value;
			break;	
		case LEFTBUTTONLABEL:
			leftButtonLabel = value;
			break;	
		case LEFTBUTTONURL:
			leftButtonURL = value;
			break;	
		case LEFTBUTTONICON:
			leftButtonIcon = value;
			break;	
		case RIGHTBUTTONLABEL:
			rightButtonLabel = value;
			break;
		case RIGHTBUTTONURL:
			rightButtonURL = value;			
			break;
		case RIGHTBUTTONICON:
			rightButtonIcon = value;
			break;	
		case THEME:
			theme = value;
			break;			
		}
	}
	
	@Override
	public Map<String, String> makeDataModel() {
		// The keys are the names the template reads, and some differ from the field names: checkID
		// is stored under "checkId" and leftButtonURL under "leftButtonUrl". Booleans become
		// "true" or "false". A String field still null at this point makes trim throw
		// NullPointerException.
		Map<String, String> dataModel = new HashMap<String, String>();
		dataModel.put("title", title.trim());
		dataModel.put("checkId", String.valueOf(checkID).trim());
		dataModel.put("id", id.trim());
		dataModel.put("fixedPosition", String.valueOf(fixedPosition).trim());
		dataModel.put("fullScreen", String.valueOf(fullScreen).trim());
		dataModel.put("leftButton", String.valueOf(leftButton).trim());
		dataModel.put("leftButtonUrl", leftButtonURL.trim());
		dataModel.put("leftButtonIcon", leftButtonIcon.trim());
		dataModel.put("leftButtonLabel", leftButtonLabel.trim());
		dataModel.put("rightButton", String.valueOf(rightButton).trim());
		dataModel.put("rightButtonUrl", rightButtonURL.trim());
		dataModel.put("rightButtonIcon", rightButtonIcon.trim());
		dataModel.put("rightButtonLabel", rightButtonLabel.trim());
		dataModel.put("theme", theme.trim());
		
		return dataModel;
	}
	
	@Override
	public void create() {
		super.create();
		// initValue runs after super.create(), so the defaults are in place whenever create has
		// been called.
		initValue();
		setTitle("New Header Bar");
		setMessage(null);
		setMessage("Create a new JQuery Mobile header bar widget.", IMessageProvider.INFORMATION);		
	}
	
	public void initValue() {
		title = "Edit Contact";
		checkID = true;
		id = "";		
		fixedPosition = false;
		fullScreen = false;
		leftButton = true;
		leftButtonLabel = "Cancel";		
		leftButtonURL = "#";	
		leftButtonIcon = "delete";
		rightButton = true;
		rightButtonLabel = "Save";
		rightButtonURL = "#";
		rightButtonIcon = "check";
		theme = "";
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
		
		// Title
		addLabelText(container, "Title", "Edit Contact", Component.TITLE.ordinal());	
		// ID
		addCheckButtonText(container, "ID: ", "", true, Component.ID.ordinal());		
		// Position options
		Composite composite = createComposite(container, 4);
		
		addLabelCheckButton(composite, "Fixed Position: ", false, Component.FIXEDPOSITION.ordinal());
		addLabelCheckButton(composite, "Full Screen: ", false, Component.FULLSCREEN.ordinal());
		
		addLineHorizontal(container);
		
		Composite buttonComposite = createGroup(container, "", 4);
		addLabelCheckButton(buttonComposite, "Left Button: ", true, Component.LEFTBUTTON.ordinal());
		addLabelCheckButton(buttonComposite, "Right Button:  ", true, Component.RIGHTBUTTON.ordinal());
		
		Composite leftComposite = createComposite(buttonComposite);
		addLabelText(leftComposite, "Label", "Cancel", Component.LEFTBUTTONLABEL.ordinal());
		addLabelText(leftComposite, "URL(href):", "", Component.LEFTBUTTONURL.ordinal());		
		addCombo(leftComposite, "Icon:  ", JQueryMobileConstants.ICON_ELEMENTS, Component.LEFTBUTTONICON.ordinal());
		
		Composite rightComposite = createComposite(buttonComposite);
		addLabelText(rightComposite, "Label", "Save", Component.RIGHTBUTTONLABEL.ordinal());
		addLabelText(rightComposite, "URL(href):", "", Component.RIGHTBUTTONURL.ordinal());		
		addCombo(rightComposite, "Icon:  ", JQueryMobileConstants.ICON_ELEMENTS, Component.RIGHTBUTTONICON.ordinal());		
				
		addCombo(container, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());
		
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
