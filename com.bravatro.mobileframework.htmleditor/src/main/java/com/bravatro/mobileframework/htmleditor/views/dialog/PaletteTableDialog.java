/*
 * Lets the user set up a jQuery Mobile table in a dialog and turns the settings into a data model
 * for the table.ftl template, including a list of per-column maps. A fixed list of six sample
 * columns, filled in the constructors, backs both the read-only tabs and the columns list in
 * makeDataModel. A count combo rebuilds the tabs and stores tableCount, which decides how many
 * columns makeDataModel emits. create() must run before makeDataModel, so that initValue has
 * filled the fields it trims and parses.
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

public class PaletteTableDialog extends PaletteDefaultDialog {

	/**
	 * The ordinals are the ids handed to the widget helpers and passed back into the setters.
	 */
	private enum Component {
		MODE, ID, REPONSIVE, STRIPES, THEME, TABLECOUNT
	}

	private String mode;
	private String id;
	private boolean responsive;
	private boolean stripes;
	private String theme;
	private String tableCount;
	/**
	 * Each entry is {header, priority, first-row content}; index i is column i+1 in both the tabs
	 * and the model.
	 */
	private List<String[]> columns = new ArrayList<String[]>();

	public PaletteTableDialog() {
		super(null);
		setInitList();
	}

	public PaletteTableDialog(Shell parentShell) {
		super(parentShell);
		setInitList();
	}

	private void setInitList() {
		// Only six columns exist, so the read-only count combo used by makeDataModel and createTab
		// offers 1 to 6.
		columns.add(new String[] { "A", "", "a" });
		columns.add(new String[] { "B", "1", "b" });
		columns.add(new String[] { "C", "2", "c" });
		columns.add(new String[] { "D", "3", "d" });
		columns.add(new String[] { "E", "4", "e" });
		columns.add(new String[] { "F", "5", "f" });
	}

	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("table.ftl");
	}

	@Override
	protected void setBooleanType(int ele, boolean value) {
		// An id beyond 0 to 5 throws ArrayIndexOutOfBoundsException, and MODE, ID, THEME and
		// TABLECOUNT fall to default.
		Component component = Component.values()[ele];

		switch (component) {
		case REPONSIVE:
			this.responsive = value;
			break;

		case STRIPES:
			this.stripes = value;
			break;

		default:
			break;
		}
	}

	@Override
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];

		switch (component) {
		case MODE:
			// Radio text becomes a template value: "Column Toggle" turns into "columntoggle" and
			// "Reflow" into "reflow", which matches the default in initValue.
			this.mode = value.replace(" ", "").toLowerCase();
			break;

		case ID:
			this.id = value;
			break;

		case THEME:
			this.theme = value;
			break;

		case TABLECOUNT:
			this.tableCount = value;
			break;

		default:
			break;
		}
	}

	@Override
	public Map<String, Object> makeDataModel() {
		// Values are Object so the map can hold the columns list beside plain strings; the
		// booleans need no trim because String.valueOf gives only "true" or "false".
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("mode", this.mode.trim());
		dataModel.put("id", this.id.trim());
		dataModel.put("responsive", String.valueOf(responsive));
		dataModel.put("stripes", String.valueOf(stripes));
		dataModel.put("theme", this.theme.trim());

		Map<String, String> columnMap;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// tableCount is one of the combo's counts 1 to 6. For example, "3" emits columns A, B and
		// C in order.
		for (int i = 0; i < Integer.parseInt(tableCount); i++) {
			columnMap = new HashMap<String, String>();
			// A count above six would throw IndexOutOfBoundsException here, and the fixed combo
			// items prevent that.
			String[] column = columns.get(i);
			columnMap.put("header", column[0]);
			// Column A has an empty priority string, and columns B to F have 1 to 5.
			columnMap.put("priority", column[1]);
			columnMap.put("rowContent", column[2]);

			items.add(columnMap);
		}
		dataModel.put("columns", items);

		return dataModel;
	}

	@Override
	public void create() {
		super.create();
		// initValue runs after super.create(), so its values override any stored while the widgets
		// were built; its tableCount "3" matches the combo's starting text.
		initValue();
		setTitle("New Table");
		setMessage(null);
		setMessage("Create a new JQuery Mobile table widget.",
				IMessageProvider.INFORMATION);
	}

	public void initValue() {
		this.mode = "columntoggle";
		this.id = "panel-1";
		this.responsive = true;
		this.stripes = false;
		this.theme = "b";
		this.tableCount = "3";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(4, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		// ID, theme, mode and the two check boxes share one inner composite, and the column group
		// and preview follow in the outer four-column grid.
		Composite composite = createComposite(container);
		addLabelText(composite, "ID: ", "Generate",
				Component.ID.ordinal());
		addCombo(composite, "Theme", JQueryMobileConstants.THEME_ELEMENTS,
				Component.THEME.ordinal());

		Composite modeComposite = createComposite(composite);
		Label modeLabel = new Label(modeComposite, SWT.NONE);
		modeLabel.setText("Mode:    ");

		// Both radios report to the same MODE id, so whichever reports last sets mode.
		addRadio(modeComposite, "Column Toggle", true,
				Component.MODE.ordinal());
		// The empty label fills a cell between the two radios in modeComposite's grid.
		Label padding = new Label(modeComposite, SWT.NONE);
		padding.setText("");
		addRadio(modeComposite, "Reflow", false,
				Component.MODE.ordinal());

		addLabelCheckButton(composite, "Responsive: ", true,
				Component.REPONSIVE.ordinal());
		addLabelCheckButton(composite, "Stripes: ", false,
				Component.STRIPES.ordinal());

		Composite group = createGroup(container, "Columns", 2);
		addTabGroup(group, Component.TABLECOUNT.ordinal());
		createBrowser(container, 200, 4);

		return area;
	}

	private void addTabGroup(Composite container, final int eleId) {
		Label countLabel = new Label(container, SWT.NONE);
		countLabel.setText("Number :  ");

		// READ_ONLY limits the text to the listed counts, which the parseInt calls rely on.
		final Combo countCombo = new Combo(container, SWT.BORDER
				| SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] counts = { "1", "2", "3", "4", "5", "6" };
		for (int i = 0; i < counts.length; i++) {
			countCombo.add(counts[i]);
		}
		// The starting text "3" must agree with createTab(tabFolder, 3) and with tableCount in
		// initValue(); a read-only combo shows only a listed item, so it is set after the items.
		countCombo.setText("3");

		// The folder is created before the listener so the listener can capture it; the first tabs
		// are added by createTab at the end of this method.
		final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		// tab change event
		countCombo.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				String text = countCombo.getText();
				// The read-only combo's text is always one of the counts 1 to 6.
				int count = Integer.parseInt(text);

				// getItems returns a copy of the items, so disposing inside the loop skips none.
				for (TabItem item : tabFolder.getItems()) {
					try {
						// Disposing an item leaves its control, so the control goes first.
						item.getControl().dispose();
						item.dispose();
					} catch (Exception e1) {
						e1.printStackTrace();
						// If disposing fails, the first remaining item is disposed instead, so the
						// rebuild can go on.
						tabFolder.getItem(0).dispose();
					}
				}

				// Example: picking "5" removes the old tabs and builds Tab 1 to Tab 5, showing
				// columns A to E.
				createTab(tabFolder, count);

				// tableCount is stored before makePreview is called, so the stored count matches
				// the rebuilt tabs when the preview is made.
				setStringType(eleId, countCombo.getText());
				makePreview(browser);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				String text = countCombo.getText();

				// The read-only combo takes no typed text, so nothing new is added here. Items are
				// sorted as strings, so "10" would sort before "2".
				if (countCombo.indexOf(text) < 0) {
					countCombo.add(text);

					String[] items = countCombo.getItems();
					Arrays.sort(items);
					countCombo.setItems(items);
				}

				makePreview(browser);
			}
		});

		GridData tabFolderGridData = new GridData(SWT.FILL, SWT.FILL, true,
				false);
		tabFolderGridData.horizontalSpan = 2;
		tabFolder.setLayoutData(tabFolderGridData);

		createTab(tabFolder, 3);
	}

	private void createTab(final TabFolder tabFolder, int count) {
		TabItem tabItem = null;

		// loopIndex is 1-based for the tab text, and getTabControl subtracts one to pick the
		// column, so count 3 shows columns A, B and C.
		for (int loopIndex = 1; loopIndex < count + 1; loopIndex++) {
			tabItem = new TabItem(tabFolder, SWT.NONE);
			tabItem.setText("Tab " + loopIndex);
			tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}

	private Control getTabControl(final TabFolder tabFolder, int loopIndex) {

		// The fields are disabled, so the tabs only display the fixed column values; no listener
		// copies edits back into columns.
		Composite composite = new Composite(tabFolder, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 1;
		composite.setLayout(new GridLayout(2, false));

		String[] column = columns.get(loopIndex - 1);

		Label headlb = new Label(composite, SWT.LEFT);
		headlb.setText("Head:");
		Text text = new Text(composite, SWT.BORDER);
		text.setText(column[0]);
		text.setEnabled(false);
		// Only the header field uses this GridData; the other two fields get their own instances,
		// because SWT layout data should not be shared between controls.
		text.setLayoutData(gridData);

		Label prioritylb = new Label(composite, SWT.LEFT);
		prioritylb.setText("Priority:");
		Text priority = new Text(composite, SWT.BORDER);
		priority.setText(column[1]);
		priority.setEnabled(false);
		priority.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label rowlb = new Label(composite, SWT.LEFT);
		rowlb.setText("1st Row Content:");
		Text rowtext = new Text(composite, SWT.BORDER);
		rowtext.setText(column[2]);
		rowtext.setEnabled(false);
		rowtext.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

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
