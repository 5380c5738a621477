/*
 * Builds a dialog that configures a jQuery Mobile grouped-buttons widget and turns the choices
 * into a data model for the groupedButtons.ftl template. Each widget made in createDialogArea
 * carries a Component ordinal, and setBooleanType or setStringType maps that ordinal back to a
 * field. makeDataModel joins those fields with the first itemsCount rows of the fixed columns
 * table. create runs initValue after super.create, and makeDataModel trims the string fields, so
 * initValue must run before any data model is built. Picking a new Number rebuilds the read-only
 * item tabs, stores the count and then refreshes the preview.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

import com.bravatro.mobileframework.htmleditor.datamodel.JQueryMobileConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class PaletteGroupButtonsDialog extends PaletteDefaultDialog {

	/**
	 * Each constant's ordinal is the element id given to the base helpers and read back as ele in
	 * the setters, so reordering constants changes which field a widget writes.
	 */
	private enum Component {
		LAYOUT,CHECKID, ID, MINI, ICONPOSITION, ICONONLY, THEME,  ITEMSCOUNT
	}

	private boolean layout;
	private boolean checkID;
	private String id;
	private boolean mini;
	private String iconPosition;
	private boolean iconOnly;
	private String theme;
	private String itemsCount;
	/**
	 * Fixed item rows, each {label, url, icon}; row i feeds item i of the data model and the tab
	 * titled Tab i+1.
	 */
	private List <String[]> columns = new ArrayList<String[]>();

	public PaletteGroupButtonsDialog() {
		super(null);
		setInitList();
	}

	public PaletteGroupButtonsDialog(Shell parentShell) {
		super(parentShell);
		setInitList();
	}

	/**
	 * Five rows, one per count offered by the Number combo; a count above five would index past
	 * this list in makeDataModel and getTabControl.
	 */
	private void setInitList() {
		columns.add(new String []{"A","#","bars"});
		columns.add(new String []{"B","#","alert"});
		columns.add(new String []{"C","#","gear"});
		columns.add(new String []{"D","#","arrow-d"});
		columns.add(new String []{"E","#","arrow-r"});
	}

	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("groupedButtons.ftl");
	}

	@Override
	protected void setBooleanType(int ele, boolean value) {
		// ele must be a valid ordinal. The ID ordinal sets checkID here but sets id in
		// setStringType, so one check-button-with-text widget feeds both fields.
		Component component = Component.values()[ele];
		switch (component) {
		case ID:
			this.checkID = value;
			break;
		case MINI:
			this.mini = value;
			break;
		case ICONONLY:
			this.iconOnly = value;
			break;
		default:
			break;
		}

	}

	@Override
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
		case LAYOUT:
			// Both layout radios report under the LAYOUT ordinal; only the exact text Horizontal
			// gives true, so Vertical or any other text gives false.
			if("Horizontal".equals(value)){
				this.layout=true;
			}else{
				this.layout=false;
			}
			break;
		case ID:
			this.id = value;
			break;
		case ICONPOSITION:
			this.iconPosition = value;
			break;
		case THEME:
			this.theme = value;
			break;
		case ITEMSCOUNT:
			this.itemsCount = value;
			break;
		default:
			break;
		}
	}

	@Override
	public Map<String, Object> makeDataModel() {
		Map<String, Object> dataModel = new HashMap<String, Object>();
		// Booleans go into the map as the strings true or false. The string fields are trimmed, so
		// a null here would throw; initValue prevents that.
		dataModel.put("layout",  String.valueOf(this.layout).trim());
		dataModel.put("checkId",  String.valueOf(this.checkID).trim());
		dataModel.put("id",   this.id.trim());
		dataModel.put("mini",  String.valueOf(this.mini).trim());
		dataModel.put("iconPosition",  this.iconPosition.trim());
		dataModel.put("iconOnly",  String.valueOf(this.iconOnly).trim());
		dataModel.put("theme",  this.theme.trim());
		List <Map<String, String>> list = new ArrayList<Map<String, String>>();
		// itemsCount is one of the combo's counts 1 to 5. For example, "3" yields items A, B and C
		// with URL "#" and icons bars, alert and gear.
		for (int i = 0; i < Integer.parseInt(itemsCount); i++) {
			Map<String, String> itemMap = new HashMap<String, String>();
			String [] column = columns.get(i);
			itemMap.put("label", column[0]);
			itemMap.put("url", column[1]);
			itemMap.put("icon", column[2]);
			list.add(itemMap);
		}
		dataModel.put("items", list);
		return dataModel;
	}

	@Override
	public void create() {
		super.create();
		// initValue runs after super.create, so the fields hold their defaults once create
		// returns.
		initValue();
		this.setTitle("New Grouped Buttons");
		this.setMessage(null);
		this.setMessage("Create a new JQuery Mobile grouped buttons widget.", IMessageProvider.INFORMATION);
	}

	/*
	 * Initialize data model
	 */
	public void initValue() {
		this.layout = false;
		this.checkID = true;
		this.id = "buttons-1";
		this.mini = false;
		this.iconPosition = "";
		this.iconOnly = false;
		this.theme = "";
		this.itemsCount = "3";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(4, false);
		// This second setLayoutData replaces the one set two lines above; the container fills both
		// ways in a four-column grid.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		//LEFT COLUMN
		Composite composite = createComposite(container);
		// Left column: each helper gets the ordinal of the Component whose field it should update.
		addCheckButtonText(composite, "ID: ", "buttons-1", true, Component.ID.ordinal());  //ID
		addCombo(composite, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal()); //Theme
		//Layout
		Composite layoutComposite = createComposite(composite);
		Label layoutLabel = new Label(layoutComposite, SWT.NONE);
		layoutLabel.setText("Layout:    ");
		addRadio(layoutComposite, "Horizontal", false, Component.LAYOUT.ordinal());
		Label padding = new Label(layoutComposite, SWT.NONE);
		padding.setText("");
		addRadio(layoutComposite, "Vertical", true, Component.LAYOUT.ordinal()); //Layout
		addLabelCheckButton(composite, "Mini: ", false, Component.MINI.ordinal()); //Mini
		addLabelCheckButton(composite, "Icon Only: ", false, Component.ICONONLY.ordinal()); //Icon Only
		addCombo(composite, "Icon position", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal()); //Icon position

		//RIGHT COLUMN
		Composite groupItem = createGroup(container, "Items", 2);
		addTabGroup(groupItem, Component.ITEMSCOUNT.ordinal()); //items count

		//Generate HTML
		createBrowser(container, 200, 4);
		return area;
	}


	/**
	 * Read-only Number combo (1 to 5) plus one read-only tab per item. The initial state is three
	 * tabs, matching itemsCount.
	 */
	private void addTabGroup(Composite container, final int eleId) {
		Label countLabel = new Label(container, SWT.NONE);
		countLabel.setText("Number :  ");
		final Combo countCombo = new Combo(container, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		String[] counts = new String[]{"1", "2", "3", "4", "5"};
		for(int i = 0; i < counts.length; i++) {
			countCombo.add(counts[i]);
		}
		countCombo.setText("3");
		final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		countCombo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// All tabs are rebuilt rather than added or removed, which keeps tab n tied to row
				// n-1. Example: picking 2 while three tabs show disposes all three, then creates
				// Tab 1 (A) and Tab 2 (B).
				String text = countCombo.getText();
				int count = Integer.parseInt(text);
				for (TabItem item : tabFolder.getItems()) {
					try {
						// Disposing an item leaves its control, so the control goes first.
						item.getControl().dispose();
						item.dispose();
					} catch (Exception e1) {
						e1.printStackTrace();
						tabFolder.getItem(0).dispose();
					}
				}
				createTab(tabFolder, count);
				// The count is stored after the tabs are rebuilt and before makePreview, so the
				// preview runs with the new itemsCount.
				setStringType(eleId, countCombo.getText());
				makePreview(browser);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The read-only combo takes no typed text, so nothing new is added here. The
				// stored count is left as it is.
				String text = countCombo.getText();
				if(countCombo.indexOf(text)<0){
					countCombo.add(text);
					String [] items = countCombo.getItems();
					Arrays.sort(items);
					countCombo.setItems(items);
				}
				makePreview(browser);
			}
		});
		GridData tabFolderGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		tabFolderGridData.horizontalSpan = 2;
		tabFolder.setLayoutData(tabFolderGridData);
		// Starts with three tabs to match the combo text 3 and the itemsCount default.
		createTab(tabFolder, 3);
	}

	private void createTab(final TabFolder tabFolder, int count) {
		TabItem tabItem = null;
		// loopIndex runs from 1 to count, so titles are 1-based while the row used is loopIndex-1;
		// a count of 0 makes no tabs.
		for(int loopIndex = 1; loopIndex < count+1; loopIndex++) {
			tabItem = new TabItem(tabFolder, SWT.NONE);
			tabItem.setText("Tab " + loopIndex);
			tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}

	/**
	 * Builds a two-column form for row loopIndex-1. The label and icon fields are disabled and the
	 * URL field is not editable, so the tabs only show the fixed rows.
	 */
	private Control getTabControl(final TabFolder tabFolder, int loopIndex) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayout(new GridLayout(2, false));

		String[] column = columns.get(loopIndex-1);

		//Label and Text
		new Label(composite, SWT.LEFT).setText("Label:");
		Text text = new Text(composite, SWT.BORDER);
		text.setText(column[0]);  //label stored
		text.setEnabled(false);
		text.setLayoutData(gridData);

		//URL(href)
		new Label(composite, SWT.LEFT).setText("URL(href):");
		Text urltext = new Text(composite,SWT.BORDER);
		urltext.setText(column[1]);  //url stored
		urltext.setEditable(false);
		urltext.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		//Icon
		new Label(composite, SWT.LEFT).setText("Icon:");
		Text iconText = new Text(composite,SWT.BORDER);
		iconText.setText(column[2]);    //icon stored
		iconText.setEnabled(false);

		return composite;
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
