/*
 * Builds a dialog for a jQuery Mobile navbar. An ID check box with text, theme and icon-position
 * combos, and an icon-position flag feed fields through setBooleanType and setStringType, each
 * keyed by a Component ordinal. makeDataModel turns those fields, plus the first buttonsCount rows
 * of columns, into a map for the source that makejQuerySrc generates from "navbar.ftl". The button
 * rows are fixed: the tabs only show them, and the count combo sets how many tabs exist and how
 * many rows reach the model. Until create runs initValue, or setStringType sets them, id, theme
 * and buttonsCount are null and makeDataModel would fail.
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

public class PaletteNaviBarDialog extends PaletteDefaultDialog {
	
    /**
     * The ID ordinal (0) is handled by both setters: its check state goes to checkID and its text
     * goes to id. Any int outside 0 to 4 throws ArrayIndexOutOfBoundsException in values()[ele].
     */
    private enum Component {ID, THEME, BUTTONSCOUNT, ICONPOSITION, ICONPOSITIONFLAG}

    
	private boolean checkID;	
    private String id;
    
    private String theme;

	/**
	 * These initializers give both icon fields a value before create runs; initValue later
	 * replaces iconPosition's "" with "left".
	 */
	private String iconPosition = "";	
	private boolean iconPositionFlag = true;	
    private String buttonsCount;
    
    /**
     * Rows of {label, url, icon}. The url sits at index 1 here, unlike the listview rows. Five
     * rows cap the button count, which the read-only combo offers, at 5.
     */
    private List<String[]> columns = new ArrayList<String[]>();	
    
    public PaletteNaviBarDialog() {
		super(null);
		this.setInitList();
	}

	
    public PaletteNaviBarDialog(Shell parentShell) {
		super(parentShell);
		this.setInitList();
	}

    
	/**
	 * Called from both constructors, so each instance owns its five rows; every url is "#".
	 */
	private void setInitList(){
		columns.add(new String[]{ "A", "#", "bars" });
		columns.add(new String[]{ "B", "#", "alert" });
		columns.add(new String[]{ "C", "#", "gear" });
		columns.add(new String[]{ "D", "#", "arrow-d" });
		columns.add(new String[]{ "E", "#", "arrow-r" });
	}
	
 
	public String makejQuerySrc() {		
	    return makejQuerySrc("navbar.ftl");		
	}
 
	/**
	 * Only ID and ICONPOSITIONFLAG are stored here; THEME, BUTTONSCOUNT and ICONPOSITION fall to
	 * default and are ignored.
	 */
	protected void setBooleanType(int ele, boolean value) {
		Component component = Component.values()[ele];
		switch (component) {
			case ID: checkID = value; break;
			case ICONPOSITIONFLAG: iconPositionFlag = value; break;
			default: break;
		}
	}

	/**
	 * ICONPOSITIONFLAG falls to default here. Example: setStringType(3, "right") sets
	 * iconPosition, since ICONPOSITION is ordinal 3.
	 */
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
			case ID: id = value; break;
			case THEME: theme = value; break;
			case BUTTONSCOUNT: buttonsCount = value; break;
			case ICONPOSITION: iconPosition = value; break;
			default: break;
		}
	}		
	
	public Map<String, Object> makeDataModel() {	
		Map<String, Object> dataModel = new HashMap<String, Object>();		
		// The model key is "checkId" while the field is checkID. Each boolean goes in as the
		// string "true" or "false".
		dataModel.put("checkId", new String(checkID+"").trim());		
		dataModel.put("id", id.trim());
		dataModel.put("theme", theme.trim());
		dataModel.put("iconPosition", iconPosition.trim());
		dataModel.put("iconPositionFlag", new String(iconPositionFlag+"").trim());
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// buttonsCount is one of the combo's counts 1 to 5; "3" emits rows A, B and C.
		for (int i=0; i<Integer.parseInt(buttonsCount);i++){
			Map<String, String> item = new HashMap<String, String>();
			// Example: with buttonsCount "2", the list gets {label A, url #, icon bars} and {label
			// B, url #, icon alert}.
			String[] column = columns.get(i);
			item.put("label", column[0]);
			item.put("url", column[1]);
			item.put("icon", column[2]);

			list.add(item);							
		}
		
		dataModel.put("items", list);		
		
		return dataModel;		
	}
	
	@Override	
	public void create() {	
	    super.create();	
	    // initValue runs after super.create(), so its defaults replace any value stored while the
	    // dialog area was being built.
	    initValue();
	    setTitle("New NavBar");	
	    setMessage(null);	
	    setMessage("Create a new JQuery Mobile footer navbar widget.", IMessageProvider.INFORMATION);	
	}

	
    /**
     * These defaults must agree with the widgets. checkID and iconPositionFlag are true, like the
     * check widgets created with true, and buttonsCount "3" matches the combo text and the three
     * starting tabs.
     */
    public void initValue() {
    	checkID = true;
    	id = "";
		theme = "";
		buttonsCount = "3";
		iconPosition = "left";
		iconPositionFlag = true;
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
	    
	    // One ordinal serves both the check box and the text of this widget, which is why both
	    // setters handle ID.
	    addCheckButtonText(com, "ID: ", "", true, Component.ID.ordinal());
	    
	    
	    addCombo(com, "Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());
	    addCombo(com, "Icon Position", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());
	    addLabelCheckButton(com, "Icon Position Flag: ", true, Component.ICONPOSITIONFLAG.ordinal());
	    
	    Composite tabGroup = createGroup(container, "Buttons", 2);	    
	    // The BUTTONSCOUNT ordinal is handed to the combo's listener, so that choosing a new count
	    // updates buttonsCount.
	    addTabGroup(tabGroup, Component.BUTTONSCOUNT.ordinal());

	    createBrowser(container, 200, 4);
	    
	    return area;	
    }
    
	
    private void addTabGroup(Composite container, int eleId){	    
	
	    //button count label
	    Label countLabel = new Label(container, SWT.NONE);
	    countLabel.setText("Number :  ");
	    //button count combo
	    final Combo countCombo = new Combo(container, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
	    String[] counts = { "1", "2", "3", "4", "5"};
	    for (int i=0; i<counts.length; i++){
	    	countCombo.add(counts[i]);
	    } 
	    // Must match buttonsCount's default in initValue and the createTab(tabFolder, 3) call
	    // below.
	    // A read-only combo shows only a listed item, so the text is set after the items.
	    countCombo.setText("3");
	    
	    //add tab folder 
	    
	    final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
	    // The listener reads browser only when an event fires, not when the listener is added. By
	    // then, createDialogArea has already gone on to call createBrowser.
	    countCombo.addSelectionListener(new SelectionListener() {
	    	public void widgetSelected(SelectionEvent e) {
	    		String text = countCombo.getText();
	    			// Example: choosing "1" while three tabs show disposes all three tabs, then
	    			// builds only Tab 1, showing row A.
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
		    		// Updated only after the rebuild, and only on selection; the read-only combo
		    		// takes no typed text.
		    		setStringType(eleId, countCombo.getText());
		    		// The preview is refreshed last, once buttonsCount already holds the new
		    		// count.
		    		makePreview(browser);
	    	}
	    	public void widgetDefaultSelected(SelectionEvent e) {
	    		String text = countCombo.getText();
	    		// The read-only combo takes no typed text, so nothing new is added here.
	    		if (countCombo.indexOf(text) < 0) {
	    			countCombo.add(text);
	    			String[] items = countCombo.getItems();
	    			// Lexicographic sort: "10" would land before "2".
	    			Arrays.sort(items);
	    			countCombo.setItems(items);
	    		}
	    		// Refreshes the preview without rebuilding the tabs or changing buttonsCount.
	    		makePreview(browser);
	    	}
	    	});
	    //set layout to tab Folder
	    GridData gridDataLastTabfolder = new GridData();
	    gridDataLastTabfolder.grabExcessHorizontalSpace = true;
	    gridDataLastTabfolder.horizontalAlignment = GridData.FILL;
	    gridDataLastTabfolder.horizontalSpan = 2;
	    gridDataLastTabfolder.verticalAlignment = GridData.FILL;

	    tabFolder.setLayoutData(gridDataLastTabfolder);
	    createTab(tabFolder, 3);
	}
	
	/**
	 * Tab titles count from 1, while tab n shows row n-1 of columns. count must stay within 0 to
	 * 5, the number of rows.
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
			
		Label url1Label = new Label(composite, SWT.LEFT);
		url1Label.setText("URL(href):");
		Text url1Text = new Text(composite, SWT.BORDER);
		url1Text.setText(column[1]);
		url1Text.setEnabled(false);
		url1Text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label iconLabel = new Label(composite, SWT.LEFT);
		iconLabel.setText("Icon:");

		Text iconText = new Text(composite, SWT.BORDER);
		iconText.setText(column[2]);
		iconText.setEnabled(false);
		// Each control gets its own GridData, because SWT layout data must not be shared between
		// controls.
		iconText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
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
