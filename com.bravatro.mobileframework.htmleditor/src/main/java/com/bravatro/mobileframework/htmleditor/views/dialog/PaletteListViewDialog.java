/*
 * Builds a dialog for a jQuery Mobile listview. The ID text, flag check boxes and theme combos
 * feed five boolean and four string fields through setBooleanType and setStringType, each keyed by
 * a Component ordinal. makeDataModel turns those fields, plus the first itemsCount rows of
 * columns, into a map for the source that makejQuerySrc generates from "listview.ftl". The item
 * rows are fixed: the tabs only display them, and the count combo decides how many tabs exist and
 * how many rows reach the model. Until create runs initValue, or setStringType sets them, the
 * string fields are null and makeDataModel would fail on trim.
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

public class PaletteListViewDialog extends PaletteDefaultDialog {
	
    /**
     * Widgets are registered with a constant's ordinal, and both setters map that int back through
     * values()[ele]. Any int that is negative or 9 and above throws
     * ArrayIndexOutOfBoundsException.
     */
    private enum Component {NUMBERED, READONLY, AUTODIVIDERS, SEARCHFILTER, INSET, ID, THEME, DIVIDERTHEME, ITEMSCOUNT}

    
	private boolean numbered;	
    private boolean readOnly;	
    private boolean autodividers;	
    private boolean searchFilter;	
    private boolean inset;
    private String id;
    
    private String theme;	
    private String dividerTheme;	
    private String itemsCount;
    
    /**
     * Rows of {label, divider flag, url}. Only five rows exist, so the read-only count combo
     * offers 1 to 5.
     */
    private List<String[]> columns = new ArrayList<String[]>();	
    
    public PaletteListViewDialog() {
		super(null);
		this.setInitList();
	}

	
    public PaletteListViewDialog(Shell parentShell) {
		super(parentShell);
		this.setInitList();
	}

    
	/**
	 * Called from both constructors, so each dialog instance gets its own five rows, and every
	 * divider flag starts as "false".
	 */
	private void setInitList(){
		columns.add(new String[]{ "Item 1", "false", "item1.html" });
		columns.add(new String[]{ "Item 2", "false", "item2.html" });
		columns.add(new String[]{ "Item 3", "false", "item3.html" });
		columns.add(new String[]{ "Item 4", "false", "item4.html" });
		columns.add(new String[]{ "Item 5", "false", "item5.html" });
	}
	
 
	/**
	 * Delegates to the inherited overload, passing the listview template name.
	 */
	public String makejQuerySrc() {		
	    return makejQuerySrc("listview.ftl");		
	}
 
	/**
	 * Only the five check-box constants are stored; any other valid ordinal falls to default and
	 * is ignored. Example: NUMBERED.ordinal() is 0, so setBooleanType(0, true) sets numbered.
	 */
	protected void setBooleanType(int ele, boolean value) {
		Component component = Component.values()[ele];
		switch (component) {
			case NUMBERED: numbered = value; break;
			case READONLY: readOnly = value; break;
			case AUTODIVIDERS: autodividers = value; break;
			case SEARCHFILTER: searchFilter = value; break;
			case INSET: inset = value; break;
			default: break;
		}
	}

	/**
	 * Mirrors setBooleanType for the four string constants. Example: ID is ordinal 5, so
	 * setStringType(5, "list-a") sets id.
	 */
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
			case ID: id = value; break;
			case THEME: theme = value; break;
			case DIVIDERTHEME: dividerTheme = value; break;
			case ITEMSCOUNT: itemsCount = value; break;
			default: break;
		}
	}		
	
	public Map<String, Object> makeDataModel() {	
		Map<String, Object> dataModel = new HashMap<String, Object>();		
		// Concatenating a boolean with "" gives "true" or "false", so the flags reach the model as
		// strings, not Boolean objects.
		dataModel.put("numbered", new String(numbered+"").trim());
		dataModel.put("readOnly", new String(readOnly+"").trim());
		dataModel.put("autodividers", new String(autodividers+"").trim());
		dataModel.put("searchFilter", new String(searchFilter+"").trim());
		dataModel.put("inset", new String(inset+"").trim());
		// The string fields are trimmed, so a value typed with surrounding spaces reaches the
		// model without them.
		dataModel.put("id", id.trim());
		dataModel.put("theme", theme.trim());
		dataModel.put("dividerTheme", dividerTheme.trim());
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// itemsCount is one of the combo's counts 1 to 5. For example, "3" emits the first three
		// rows.
		for (int i=0; i<Integer.parseInt(itemsCount);i++){
			// Each row gets its own map, so the list holds one label/divider/url map for each tab
			// shown.
			Map<String, String> item = new HashMap<String, String>();
			String[] column = columns.get(i);
			item.put("label", column[0]);
			item.put("divider", column[1]);
			item.put("url", column[2]);

			list.add(item);							
		}
		
		dataModel.put("items", list);		
		
		return dataModel;		
	}
	
	@Override	
	public void create() {	
	    // initValue runs after super.create(), so its defaults replace any value stored while the
	    // dialog area was being built.
	    super.create();	
	    initValue();
	    setTitle("New Listview");	
	    setMessage(null);	
	    setMessage("Create a new JQuery Mobile listview widget.", IMessageProvider.INFORMATION);	
	}

	
    /**
     * These defaults must agree with the widgets. itemsCount "3" matches the count combo's initial
     * text and the three starting tabs, and the false flags match the check boxes, which are
     * created unchecked.
     */
    public void initValue() {
		numbered = false;
		readOnly = false;
		autodividers = false;
		searchFilter = false;
		inset = false;
		id = "listview-1";
		theme = "";
		dividerTheme = "";
		itemsCount = "3";
	}

    	
    @Override	
	protected Control createDialogArea(Composite parent) {	
	    Composite area = (Composite) super.createDialogArea(parent);	
	    Composite container = new Composite(area, SWT.NONE);	
	    container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL 
	        | GridData.FILL_VERTICAL 
	        | GridData.GRAB_HORIZONTAL 
	        | GridData.GRAB_VERTICAL)); 
	    GridLayout layout = new GridLayout(4, false);	//grid layout 	 
	    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true)); 
	    container.setLayout(layout); 
	 
	    Composite com = createComposite(container);	 
	 
	    // Each add call passes the ordinal that later comes back to setBooleanType or
	    // setStringType, so a widget's label and its ordinal must name the same field.
	    addLabelText(com, "ID: ", "Generate", Component.ID.ordinal());
	    
	    Composite groupLeft = createGroup(com, "");
	    
	    addLabelCheckButton(groupLeft, "Numbered: ", false, Component.NUMBERED.ordinal());
	    addLabelCheckButton(groupLeft, "Read-only: ", false, Component.READONLY.ordinal());
	    addLabelCheckButton(groupLeft, "Autodividers: ", false, Component.AUTODIVIDERS.ordinal());
	    addLabelCheckButton(groupLeft, "Search filter: ", false, Component.SEARCHFILTER.ordinal());
	    addLabelCheckButton(groupLeft, "Inset: ", false, Component.INSET.ordinal());	 
	    
	    addCombo(com, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());
	    addCombo(com, "Divider Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.DIVIDERTHEME.ordinal());
	    
	    Composite tabGroup = createGroup(container, "Items", 2);	    
	    // The ITEMSCOUNT ordinal is handed to the combo's listener, so that choosing a new count
	    // updates itemsCount.
	    addTabGroup(tabGroup, Component.ITEMSCOUNT.ordinal());

	    createBrowser(container, 200, 4);
	    
	    return area;	
    }
    
	
    /**
     * Builds the count label, the read-only count combo and the tab folder inside the Items group.
     * The combo's listener keeps the tab count, itemsCount and the preview in step.
     */
    private void addTabGroup(Composite container, int eleId){	    
	
	    //item count label
	    Label countLabel = new Label(container, SWT.NONE);
	    countLabel.setText("Number :  ");
	    //item count combo
	    final Combo countCombo = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
	    String[] counts = { "1", "2", "3", "4", "5"};
	    for (int i=0; i<counts.length; i++){
	    	countCombo.add(counts[i]);
	    } 
	    // Must stay equal to itemsCount's default in initValue and to the createTab(tabFolder, 3)
	    // call below, or the tabs and the preview disagree.
	    // A read-only combo shows only a listed item, so the text is set after the items.
	    countCombo.setText("3");
	    
	    //add tab folder 
	    
	    final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
	    // The listener reads browser only when an event fires, not when the listener is added. By
	    // then, createDialogArea has already gone on to call createBrowser.
	    countCombo.addSelectionListener(new SelectionListener() {
	    	public void widgetSelected(SelectionEvent e) {
	    		String text = countCombo.getText();
	    			// Example: picking "5" while three tabs show disposes all three tabs, then
	    			// builds Tab 1 to Tab 5 from rows 0 to 4.
	    			int count = Integer.parseInt(text);
		    	//remove the existing tabs, then add as many tabs as the selected count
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
		    		// Stored only after the tabs are rebuilt, and only on selection; the
		    		// read-only combo takes no typed value.
		    		setStringType(eleId, countCombo.getText());
		    		// The preview is refreshed last, once itemsCount already holds the new count.
		    		makePreview(browser);
	    	}
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		String text = countCombo.getText();
	    		// The read-only combo takes no typed text, so nothing new is added here.
	    		if (countCombo.indexOf(text) < 0) {
	    			countCombo.add(text);
	    			String[] items = countCombo.getItems();
	    			// String sort is lexicographic, so "10" would land before "2".
	    			Arrays.sort(items);
	    			countCombo.setItems(items);
	    		}
	    		// Refreshes the preview without rebuilding the tabs or changing itemsCount.
	    		makePreview(browser);
	    	}
	    	});
	    //set layout to tab Folder
	    GridData gridDataLastTabfolder = new GridData();
	    gridDataLastTabfolder.grabExcessHorizontalSpace = true;
	    gridDataLastTabfolder.horizontalAlignment = GridData.FILL;
	    // Spans two grid cells, so the folder lies under the label and combo pair.
	    gridDataLastTabfolder.horizontalSpan = 2;
	    gridDataLastTabfolder.verticalAlignment = GridData.FILL;

	    tabFolder.setLayoutData(gridDataLastTabfolder);
	    createTab(tabFolder, 3);
	}
	
	/**
	 * Tab titles count from 1, while tab n shows row n-1 of columns. A count of 0 creates no tab,
	 * and count must not exceed 5, the number of rows.
	 */
	private void createTab (TabFolder tabFolder, int count){
		TabItem tabItem = null;
		for (int loopIndex = 1; loopIndex < count + 1; loopIndex++) {
		    tabItem = new TabItem(tabFolder, SWT.NULL);
		    tabItem.setText("Tab " + loopIndex);
		    tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}
	
	//Specify tab items content
	private Control getTabControl (TabFolder tabFolder, int loopIndex) {
		// The fields are disabled, so a tab only shows its row. makeDataModel reads columns
		// directly, not these widgets.
		Composite composite = new Composite(tabFolder, SWT.NONE);
		GridData gridData =    new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayout(new GridLayout(2, false));
		
		String[] column = columns.get(loopIndex-1);
		Label labelLabel = new Label(composite, SWT.LEFT);
		labelLabel.setText("Label:");
		Text labelText = new Text(composite, SWT.BORDER);
		
		labelText.setText(column[0]);		
		labelText.setEnabled(false);
		labelText.setLayoutData(gridData);	
		
		Label labelDivider = new Label(composite, SWT.LEFT);
		labelDivider.setText("Divider:");
		Button dividerButton = new Button(composite, SWT.CHECK);
		dividerButton.setEnabled(false);
		
		
		Label url1Label = new Label(composite, SWT.LEFT);
		url1Label.setText("URL(href):");
		Text url1Text = new Text(composite, SWT.BORDER);
		url1Text.setText(column[2]);
		url1Text.setEnabled(false);
		// A fresh GridData is made here instead of reusing gridData, because SWT layout data must
		// not be shared between controls.
		url1Text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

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
