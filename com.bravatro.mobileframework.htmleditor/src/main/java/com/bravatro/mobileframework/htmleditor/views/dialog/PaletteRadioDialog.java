/*
 * Builds a dialog that sets up a jQuery Mobile radio widget and turns its settings into a data
 * model for the radio.ftl template. Changes arrive through setStringType and setBooleanType, keyed
 * by Component ordinals. Those setters fill the fields that makeDataModel trims and packs into a
 * map along with an items list. The items come from five fixed rows in columns, and a read-only
 * count combo picks how many appear as tabs and as items. create builds the widgets through the
 * superclass and then resets the settings with initValue, which makeDataModel needs because it
 * trims each string field.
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

public class PaletteRadioDialog extends PaletteDefaultDialog {

	private String legend;
	private boolean checkID;
	private String id;
	private boolean layout;
	private boolean mini;
	private String iconPosition;
	private String theme;
	private String itemsCount;
	/**
	 * Fixed item rows of {label, value, checked}. There are five rows, so the read-only count combo
	 * offers 1 to 5.
	 */
	private List<String[] > columns = new ArrayList<String[]>();
	
	/**
	 * Both constructors fill columns, so the tab and item code can index rows 0 to 4 before any
	 * widget exists.
	 */
	public PaletteRadioDialog() {
		super(null);
		setInitList();
	}

	public PaletteRadioDialog(Shell parentShell) {
		super(parentShell);
		setInitList();
	}
	
	/**
	 * Each row is {label, value, checked}, and the tab for row i shows the same strings that
	 * makeDataModel emits for item i.
	 */
	private void setInitList() {
		columns.add(new String[] { "A", "A", " false" });
		columns.add(new String[] { "B", "B", " false" });
		columns.add(new String[] { "C", "C", " false" });
		columns.add(new String[] { "D", "D", " false" });
		columns.add(new String[] { "E", "E", " false" });
	}

	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("radio.ftl");
	}
	
	/**
	 * The setters map ele back with Component.values()[ele], so every ordinal handed to a helper
	 * must keep matching this order. Reordering the constants would send values to the wrong
	 * fields.
	 */
	private enum Component {
		LEGEND, CHECKID, ID, LAYOUT, MINI, ICONPOSITION, THEME, ITEMSCOUNT
	}
	
	@Override
	protected void setBooleanType( int ele, boolean value )
	{
		// ID, not CHECKID, is the case that sets checkID, which matches the ID ordinal passed to
		// addCheckButtonText. Any other ordinal changes nothing here.
		Component component = Component.values()[ele];
		switch(component){
		case ID :
			checkID = value;
			break;
		case MINI :
			mini = value;
			break;
		default :
			break;
		}
	}
	
	@Override
	protected void setStringType( int ele, String value )
	{	
		Component component = Component.values()[ele];
		switch(component){
		case LEGEND :
			legend = value;
			break;
		case ID :
			id = value;
			break;
		// Both layout radios carry the LAYOUT ordinal. "Horizontal" gives true, and any other
		// text, such as "Vertical", gives false.
		case LAYOUT : 
			if("Horizontal".equals(value)) {
				layout = true;
			} else {
				layout = false;
			}
			break;
		case ICONPOSITION :
			iconPosition = value;
			break;
		case THEME :
			theme = value;
			break;
		case ITEMSCOUNT :
			itemsCount = value;
			break;
		default :
			break;
		}			
	}

	@Override
	public Map<String, Object> makeDataModel() {
		// Every string field is trimmed, so initValue must have run before this. The booleans go
		// in as the strings "true" or "false".
		Map<String, Object> dataModel = new HashMap<String, Object>();
		
		dataModel.put("legend", legend.trim());
		dataModel.put("checkId", String.valueOf(checkID).trim() );
		dataModel.put("id",     id.trim());		
        dataModel.put("layout", String.valueOf(layout).trim() );
        dataModel.put("mini", String.valueOf(mini).trim() );
		dataModel.put("iconPosition", iconPosition.trim());		
		dataModel.put("theme", theme.trim());
		
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// itemsCount is one of the combo's counts 1 to 5. "3" yields rows A, B and C.
		for (int i = 0; i < Integer.parseInt(itemsCount); i++) {
			Map<String, String> itemMap = new HashMap<String, String>();
			String[] column = columns.get(i);
			itemMap.put("label", column[0]);
			itemMap.put("value", column[1]);
			itemMap.put("checked", column[2]);
			list.add(itemMap);
		}
	
		dataModel.put("items", list);
	
		return dataModel;
	}
	
	@Override
	public void create() {
		super.create();
		// super.create builds the dialog area first. initValue then sets defaults that agree with
		// the initial widgets: ID checked with "radio-1", Vertical chosen so layout is false, and
		// a count of 3.
		initValue();
		setTitle("New Radio");
		setMessage(null);
		setMessage("Create a new JQuery Mobile radio widget.", IMessageProvider.INFORMATION);
	}

	public void initValue() {
		legend     = "";
		checkID    = true;
		id         = "radio-1";
		layout     = false;
		mini	   = false;
		iconPosition = "";
		theme      = "";
		itemsCount = "3";
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(4, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Composite composite = createComposite(container);
		addLabelText(composite, "Legend", "", Component.LEGEND.ordinal());

		addCheckButtonText(composite, "ID: ", "radio-1", true, Component.ID.ordinal());
		
		addCombo(composite, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());

		Composite layoutComposite = createComposite(composite);
		Label layoutLabel = new Label(layoutComposite, SWT.NONE);
		layoutLabel.setText("Layout:    ");
		addRadio(layoutComposite, "Horizontal", false, Component.LAYOUT.ordinal());
		Label padding = new Label(layoutComposite, SWT.NONE);
		padding.setText("");
		addRadio(layoutComposite, "Vertical", true, Component.LAYOUT.ordinal());
		
		addLabelCheckButton(composite, "Mini: ", false, Component.MINI.ordinal());
		
		addCombo(composite, "Icon Position: ", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());
		
		Composite groupItem = createGroup(container, "Items", 2); 

		addTabGroup(groupItem, Component.ITEMSCOUNT.ordinal()); 
		createBrowser(container, 200, 4);
		
		return area;
	}
	
	/**
	 * Builds the count combo and the tab folder. The folder starts with three tabs to match the
	 * combo's "3" and initValue's itemsCount.
	 */
	private void addTabGroup(Composite container, final int eleId) {  

		Label countLabel = new Label(container, SWT.NONE);
		countLabel.setText("Number :  ");

		final Combo countCombo = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] counts = { "1", "2", "3", "4", "5" };

			countCombo.add(counts[0]);
			countCombo.add(counts[1]);
			countCombo.add(counts[2]);
			countCombo.add(counts[3]);
			countCombo.add(counts[4]);

		// A read-only combo shows only a listed item, so the text is set after the items.
		countCombo.setText("3");
		
		final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		countCombo.addSelectionListener(new SelectionListener() {   //콤보 클릭시
			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = countCombo.getText();
				
				// The read-only combo's text is always one of the counts 1 to 5.
				int count = Integer.parseInt(text);
				
				// All tabs are torn down and rebuilt rather than adjusted. For example, picking 2
				// after 3 leaves Tab 1 and Tab 2, showing rows A and B.
				for(TabItem item : tabFolder.getItems())
				{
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
				// itemsCount changes only here, after the tabs are rebuilt, so the preview drawn
				// next uses the new count.
				setStringType(eleId, countCombo.getText());
				makePreview(browser);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The read-only combo takes no typed text, so nothing new is added here. Entries
				// sort as strings, so "10" would land before "2". itemsCount is not changed here.
				String text = countCombo.getText();
				if(countCombo.indexOf(text) < 0)
				{
					countCombo.add(text);
					String[] items = countCombo.getItems();
					Arrays.sort(items);
					countCombo.setItems(items);
				}
				makePreview(browser);
			}

		});
		
		GridData tabFolderGridData = new GridData (SWT.FILL, SWT.FILL, true, false);
		tabFolderGridData.horizontalSpan = 2;
		tabFolder.setLayoutData(tabFolderGridData);
		
		createTab(tabFolder, 3);
	}  

	/**
	 * loopIndex runs from 1 to count for the tab titles, so a count of 3 gives Tab 1, Tab 2 and
	 * Tab 3.
	 */
	private void createTab(final TabFolder tabFolder, final int count)
	{
		TabItem tabItem =  null;
		for(int loopIndex = 1; loopIndex < count  + 1; loopIndex ++) {
			tabItem = new TabItem( tabFolder, SWT.NONE);
			tabItem.setText("Tab " + loopIndex);
			
			tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}
	
	private Control getTabControl(TabFolder tabFolder, int loopIndex) {
		GridData gridData = null;
		Composite composite = new Composite( tabFolder, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayout(new GridLayout( 2, false ));

		// The 1-based tab index maps to row loopIndex - 1, so Tab 1 shows row A.
		String [] column = columns.get(loopIndex - 1);
		
		Label lbtLabel = new Label(composite, SWT.LEFT);
		lbtLabel.setText("Label:");
		// These fields only display the fixed row: the first and third are disabled and the second
		// is read-only, so item contents can't be changed from the tabs.
		final Text text = new Text(composite, SWT.BORDER);
		text.setText(column[0]);
		text.setEnabled( false );
		text.setLayoutData(gridData);
		
		Label lbtHref = new Label(composite, SWT.LEFT);
		lbtHref.setText("URL(href):");
		final Text urltext = new Text(composite, SWT.BORDER);
		urltext.setText(column[1]);
		urltext.setEditable(false);
		urltext.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label lbtIcon = new Label(composite, SWT.LEFT);
		lbtIcon.setText("Icon:");
		final Text iconText = new Text(composite, SWT.BORDER);
		iconText.setText(column[2]);
		iconText.setEnabled( false );
		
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
