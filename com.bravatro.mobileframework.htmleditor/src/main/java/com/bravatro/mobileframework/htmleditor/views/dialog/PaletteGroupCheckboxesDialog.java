/*
 * Builds a dialog that configures a jQuery Mobile grouped-checkboxes widget and turns the choices
 * into a data model for the groupedCheckboxes.ftl template. Each widget made in createDialogArea
 * carries a Component ordinal that setBooleanType or setStringType maps back to a field.
 * makeDataModel joins those fields with the first itemsCount rows of the fixed columns table, each
 * row giving a label and a checked value. create calls initValue after super.create, and
 * makeDataModel trims the string fields, so initValue must run before it. Picking a new Number
 * rebuilds the read-only tabs, stores the count and then refreshes the preview.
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class PaletteGroupCheckboxesDialog extends PaletteDefaultDialog {

	/**
	 * Each ordinal is the element id given to the base helpers and read back as ele in the
	 * setters; reordering constants changes which field a widget updates.
	 */
	private enum Component {
		LEGEND, CHECKID, ID, LAYOUT, MINI, ICONPOSITION, THEME,  ITEMSCOUNT
	}

	private String legend;
	private boolean checkID;
	private String id;
	private boolean layout;
	private boolean mini;
	private String iconPosition;
	private String theme;
	private String itemsCount;
	/**
	 * Fixed rows {label, checked text}; row i gives item i of the data model and the tab titled
	 * Tab i+1.
	 */
	private List <String[]> columns = new ArrayList<String[]>();

	public PaletteGroupCheckboxesDialog() {
		super(null);
		setInitList();
	}

	public PaletteGroupCheckboxesDialog(Shell parentShell) {
		super(parentShell);
		setInitList();
	}

	/**
	 * One row per item: label, then the checked text. The read-only count combo offers one count
	 * per row.
	 */
	private void setInitList() {
		columns.add(new String []{"A"," false"});
		columns.add(new String []{"B"," false"});
		columns.add(new String []{"C"," false"});
		columns.add(new String []{"D"," false"});
		columns.add(new String []{"E"," false"});
	}

	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("groupedCheckboxes.ftl");
	}

	@Override
	protected void setBooleanType(int ele, boolean value) {
		// ele must be a valid ordinal. Only ID and MINI are handled as booleans; the ID box sets
		// checkID here, while the ID text sets id in setStringType.
		Component component = Component.values()[ele];
		switch (component) {
		case ID:
			this.checkID = value;
			break;
		case MINI:
			this.mini = value;
			break;
		default:
			break;
		}

	}

	@Override
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
		case LEGEND:
			this.legend =value;
			break;
		case ID:
			this.id = value;
			break;
		case LAYOUT:
			// Both layout radios share the LAYOUT ordinal; only the exact text Horizontal gives
			// true, and Vertical gives false.
			if("Horizontal".equals(value)){
				this.layout=true;
			}else{
				this.layout=false;
			}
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
		// The legend and other string fields are trimmed, so a null would throw here; initValue
		// sets them all, with the legend starting empty.
		dataModel.put("legend",  this.legend.trim());
		dataModel.put("checkId",  String.valueOf(this.checkID).trim());
		dataModel.put("id",   this.id.trim());
		dataModel.put("layout",  String.valueOf(this.layout).trim());
		dataModel.put("mini",  String.valueOf(this.mini).trim());
		dataModel.put("iconPosition",  this.iconPosition.trim());
		dataModel.put("theme",  this.theme.trim());
		List <Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Example: itemsCount 2 yields {label A, checked " false"} and {label B, checked "
		// false"}, since column[1] is copied untrimmed with its leading space.
		for (int i = 0; i < Integer.parseInt(itemsCount); i++) {
			Map<String, String> itemMap = new HashMap<String, String>();
			String [] column = columns.get(i);
			itemMap.put("label", column[0]);
			itemMap.put("checked", column[1]);
			list.add(itemMap);
		}
		dataModel.put("items", list);
		return dataModel;
	}

	@Override
	public void create() {
		super.create();
		// Defaults are applied after super.create, so they hold once create returns.
		initValue();
		this.setTitle("New Grouped Checkboxes");
		this.setMessage(null);
		this.setMessage("Create a new JQuery Mobile grouped checkboxes widget.", IMessageProvider.INFORMATION);
	}

	/*
	 * Initialize data model
	 */
	public void initValue() {
		this.legend = "";
		this.checkID = true;
		this.id = "radio-1";
		this.layout = false;
		this.mini = false;
		this.iconPosition = "";
		this.theme = "";
		this.itemsCount = "3";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(4, false);
		// This replaces the layout data set two lines above; the container fills both ways in a
		// four-column grid.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		//LEFT COLUMN
		Composite composite = createComposite(container);
		// Left column: each helper gets the ordinal of the Component field it should update.
		addLabelText(composite, "Legend", "", Component.LEGEND.ordinal());   //legend
		addCheckButtonText(composite, "ID: ", "radio-1", true, Component.ID.ordinal());  //ID
		addCombo(composite, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());  //Theme
		//Layout
		Composite layoutComposite = createComposite(composite);
		Label layoutLabel = new Label(layoutComposite, SWT.NONE);
		layoutLabel.setText("Layout:    ");
		addRadio(layoutComposite, "Horizontal", false, Component.LAYOUT.ordinal());
		Label padding = new Label(layoutComposite, SWT.NONE);
		padding.setText("");
		addRadio(layoutComposite, "Vertical", true, Component.LAYOUT.ordinal()); //Layout
		addLabelCheckButton(composite, "Mini: ", false, Component.MINI.ordinal());   //Mini
		addCombo(composite, "Icon Position: ", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal()); //Icon Position

		//RIGHT COLUMN
		Composite groupItem = createGroup(container, "Items", 2);
		// Right column: the Number combo and the tab folder, which spans two columns of the Items
		// group.
		addTabGroup(groupItem, Component.ITEMSCOUNT.ordinal());  //Items Count

		//Generate HTML
		createBrowser(container, 200, 4);
		return area;
	}


	/**
	 * Read-only Number combo (1 to 5) plus one tab per item, starting with three tabs.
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
				// All tabs are disposed and rebuilt, which keeps tab n tied to row n-1. Example:
				// picking 4 gives Tab 1 to Tab 4 with labels A to D.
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
				// The count is stored before makePreview, so the preview runs with the new
				// itemsCount.
				setStringType(eleId, countCombo.getText());
				makePreview(browser);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The read-only combo takes no typed text, so nothing new is added here. The
				// stored count is not changed here.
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
		// Titles are 1-based while the row index is loopIndex-1; a count of 0 makes no tabs.
		for(int loopIndex = 1; loopIndex < count+1; loopIndex++) {
			tabItem = new TabItem(tabFolder, SWT.NONE);
			tabItem.setText("Tab " + loopIndex);
			tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}

	/**
	 * Builds a two-column form for row loopIndex-1. It shows the row's label in a disabled text
	 * field beside a disabled Checked box; only column[0] is read here.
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
		//Checked
		new Label(composite, SWT.LEFT).setText("Checked:");
		Button checkedButton = new Button(composite, SWT.CHECK);
		checkedButton.setEnabled(false);
		checkedButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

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
