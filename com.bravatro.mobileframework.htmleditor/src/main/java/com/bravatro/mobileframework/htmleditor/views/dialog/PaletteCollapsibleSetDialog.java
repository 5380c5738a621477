/*
 * Gathers the settings for a jQuery Mobile collapsible set and turns them into template markup and
 * a live preview. Widgets built by the base-class helpers pass a Component ordinal to
 * setBooleanType or setStringType, which store the value in a field of this dialog. makeDataModel
 * reads those fields, plus the first itemCount entries of columns, into the map that makejQuerySrc
 * renders with collapsibleSet.ftl. The base class re-renders the preview after every change.
 * create runs initValue right after super.create, because makeDataModel calls trim on each string
 * field and needs them non-null.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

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

@SuppressWarnings("restriction")
public class PaletteCollapsibleSetDialog extends PaletteDefaultDialog {
	/**
	 * Each constant's ordinal is the int eleId given to the widget helpers, and values()[ele] maps
	 * it back, so reordering the constants changes which field a widget writes; ID is used by both
	 * setters, as a flag and as text.
	 */
	private enum Component {MINI, INSET, ID, COLLAPEDICON, EXPANDEDICON, ICONPOSITION, THEME,  CONTENTTHEME,  ITEMCOUNT}
	private boolean mini;
	private boolean inset;
	/**
	 * Set by the ID check box and kept apart from the id text, so unchecking leaves the typed id
	 * in place.
	 */
	private boolean checkId;
	private String id;
	private String collapsedIcon;
	private String expandedIcon;
	private String iconPosition;
	private String theme;
	private String contentTheme;
	private String itemCount;
	/**
	 * Each entry is {header, collapsed} for one collapsible; only six exist, so the read-only count
	 * combo offers 1 to 6.
	 */
	private List<String[]> columns = new ArrayList<String[]>();
	
	/**
	 * Both constructors fill columns, so it holds six entries before any tab or data model reads
	 * it.
	 */
	public PaletteCollapsibleSetDialog() {
		super(null);
		setInitList();
	}

	public PaletteCollapsibleSetDialog(Shell parentShell) {
		super(parentShell);
		setInitList();
	}
	
	/**
	 * All six collapsibles start collapsed ("true"); the tabs only show these values and never
	 * edit them.
	 */
	private void setInitList(){
		columns.add(new String[] {"A", "true"});
		columns.add(new String[] {"B", "true"});
		columns.add(new String[] {"C", "true"});
		columns.add(new String[] {"D", "true"});
		columns.add(new String[] {"E", "true"});
		columns.add(new String[] {"F", "true"});
	}

	/**
	 * Delegates to the base renderer with this dialog's own template, which receives the map from
	 * makeDataModel.
	 */
	public String makejQuerySrc() {
		return makejQuerySrc("collapsibleSet.ftl");
	}

	/**
	 * ele must be an ordinal below the Component count, or values()[ele] throws; for example 0
	 * selects MINI, and ordinals with no boolean field are ignored.
	 */
	protected void setBooleanType(final int ele, final boolean value) {
		final Component component = Component.values()[ele];
		switch (component) {
			case MINI : this.mini = value; break;
			case INSET: this.inset = value; break;
			case ID   : this.checkId = value; break;
			default: break;
		}
	}
	
	/**
	 * Same ordinal mapping as setBooleanType; MINI and INSET carry no text and fall to the default
	 * branch.
	 */
	protected void setStringType(final int ele, final String value) {
		final Component component = Component.values()[ele];
		switch (component) {
			case ID 	    : this.id = value; break;
			case COLLAPEDICON 	: this.collapsedIcon = value; break;
			case EXPANDEDICON 	: this.expandedIcon = value; break;
			case ICONPOSITION	: this.iconPosition = value; break;
			case THEME 	: this.theme = value; break;
			case CONTENTTHEME     : this.contentTheme = value; break;
			case ITEMCOUNT          : this.itemCount = value; break;
			default: break;
		}
	}
	
	/**
	 * Booleans go in as the strings "true" or "false"; each string field must be non-null, since
	 * trim is called on it.
	 */
	public Map<String, Object> makeDataModel() {
        final Map<String, Object> dataModel = new HashMap<String, Object>();
        dataModel.put("mini",         String.valueOf(mini).trim());
        dataModel.put("checkId",         String.valueOf(checkId).trim());
        dataModel.put("id",           id.trim());
        dataModel.put("collapsedIcon",     collapsedIcon.trim());
        dataModel.put("expandedIcon",      expandedIcon.trim());
        dataModel.put("iconPosition",    iconPosition.trim());
        dataModel.put("theme",        theme.trim());
        dataModel.put("contentTheme",      contentTheme.trim());
        dataModel.put("inset",        String.valueOf(inset).trim());
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // itemCount is parsed on every pass; it is one of the combo's counts 1 to 6. For example,
        // "3" yields the collapsibles A, B and C.
        for(int i=0; i < Integer.parseInt(itemCount); i++){
        	Map<String, String> columnMap = new HashMap<String, String>();
        	String[] column = columns.get(i);
        	columnMap.put("header", column[0]);
        	columnMap.put("collapsed", column[1]);
        	items.add(columnMap);
        }
        // The template reads the list under "collapsibles", each entry having "header" and
        // "collapsed" keys.
        dataModel.put("collapsibles", items);
        return dataModel;
    }
	
	/**
	 * initValue runs after the widgets exist; its defaults match the widgets' initial states,
	 * because the helpers don't report the values they start with.
	 */
	public void create() {
		super.create();
		initValue();
		setTitle("New Collapsible Set");
		setMessage(null);
		setMessage("Create a new JQuery Mobile collapsible set widget.", IMessageProvider.INFORMATION);
	}

	/**
	 * Defaults mirror the widgets: Mini unchecked, Inset and ID checked, the empty combos, and
	 * itemCount "3", which matches the count combo and the three tabs built at start.
	 */
	public void initValue(){
		mini = false;
		inset = true;
		checkId = true;
		id = "collapsible-set-1";
		collapsedIcon = "";
		expandedIcon = "";
		iconPosition = "";
		theme = "";
		contentTheme= "";
		itemCount = "3";
	}
	
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_BOTH));
		// Four columns, so the settings composite and the item group each take two side by side,
		// and the preview below spans all four.
		final GridLayout layout = new GridLayout(4, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		// A two-column grid of label/control pairs holds the ID, theme and icon settings.
		final Composite composite = createComposite(container);
		addCheckButtonText(composite, "ID: ", "Generate", true, Component.ID.ordinal());
		addCombo(composite, "Theme: ", THEME_ELEMENTS, Component.THEME.ordinal());
		addCombo(composite, "Content Theme: ", THEME_ELEMENTS, Component.CONTENTTHEME.ordinal());
		// The group's four columns place both label/check box pairs on one row.
		final Composite group = createGroup(composite, "");
		addLabelCheckButton(group, "Mini:  ", false, Component.MINI.ordinal());
		addLabelCheckButton(group, "Inset: ", true, Component.INSET.ordinal());
		addLineHorizontal(composite);
		addCombo(composite, "Collapsed Icon: ", ICON_ELEMENTS, Component.COLLAPEDICON.ordinal());
		addCombo(composite, "Expanded Icon: ", ICON_ELEMENTS, Component.EXPANDEDICON.ordinal());
		addCombo(composite, "Icon position: ", ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());
		// Two columns: the count label and combo, then the tab folder spanning both below them.
		final Composite itemGroup = createGroup(container, "Items",2);
		addTabGroup(itemGroup, Component.ITEMCOUNT.ordinal());
		createBrowser(container,300,4);
		return area;
	}
	
	  /**
	   * The combo is READ_ONLY, so only the counts 1 to 6 that columns holds can be chosen. Selecting
	   * a value rebuilds all tabs and re-renders the preview.
	   */
	  private void addTabGroup(final Composite container, final int eleId) {
	        Label countLabel = new Label(container, SWT.NULL);
	        countLabel.setText("Number :  ");
	        final Combo countCombo = new Combo(container,   SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
	        final String[] counts = new String[] { "1", "2", "3", "4", "5", "6" };
	        for (int i = 0; i < counts.length; i++) {
	            countCombo.add(counts[i]);
	        }
	        // A read-only combo shows only a listed item, so the text is set after the items.
	        countCombo.setText("3");
	        // The tab folder is created before the listener, which captures it and rebuilds its
	        // tabs.
	        final TabFolder tabFolder = new TabFolder(container, SWT.NONE);
	        countCombo.addSelectionListener(new SelectionListener() {

	            public void widgetSelected(SelectionEvent e) {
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
	                // For example, choosing "5" yields Tab 1 to Tab 5, showing headers A to E.
	                createTab(tabFolder, count);
	                // itemCount is stored only after the tabs are rebuilt.
	                setStringType(eleId,  countCombo.getText());
	                makePreview(browser);
	            }
	            
	            // The read-only combo takes no typed text, so nothing new joins the list; the tabs
	            // and itemCount are not changed here.
	            public void widgetDefaultSelected(SelectionEvent e) {
	                String text = countCombo.getText();
	                if(countCombo.indexOf(text)<0){
	                	countCombo.add(text);
		                String[] items = countCombo.getItems();
		    			Arrays.sort(items);
		    			countCombo.setItems(items);
	                }
	                makePreview(browser);
	            }
	        });
	        GridData tabFolderGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
	        tabFolderGridData.horizontalSpan = 2;
	        tabFolder.setLayoutData(tabFolderGridData);
	        // Starts with three tabs to match the combo's "3" and itemCount's default.
	        createTab(tabFolder, 3);
	    }
	    
	    /**
	     * loopIndex runs from 1 to count, so tabs are labelled from 1 and count 0 yields none.
	     */
	    private void createTab(final TabFolder tabFolder, int count) {
	        TabItem tabItem = null;
	        for (int loopIndex = 1; loopIndex < count + 1; loopIndex++) {
	            tabItem = new TabItem(tabFolder, SWT.NONE);
	            tabItem.setText("Tab " + loopIndex);
	            tabItem.setControl(getTabControl(tabFolder, loopIndex));
	        }
	    }
	    
	    /**
	     * Shows one collapsible's header and collapsed state, both disabled; the check box is
	     * always ticked, matching the "true" entries in columns.
	     */
	    private Control getTabControl(final TabFolder tabFolder, final int loopIndex) {
	        Composite composite = new Composite(tabFolder, SWT.NONE);
	        // Only the header text uses this layout data, so it stretches across the second
	        // column.
	        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
	        gridData.horizontalSpan = 1;
	        composite.setLayout(new GridLayout(2, false));
	        // loopIndex is at most 6, the size of columns.
	        String[] column = columns.get(loopIndex-1);
	        
	        Label labelHeader = new Label(composite, SWT.LEFT);
	        labelHeader.setText("Header:");
	        Text text = new Text(composite, SWT.BORDER);
	        text.setText(column[0]); 
	        text.setEnabled(false);
	        text.setLayoutData(gridData);
	        
	        Label collapsed = new Label(composite, SWT.LEFT);
	        collapsed.setText("Collapsed:"); 
	        final Button collapsedButton = new Button(composite, SWT.CHECK);
	        collapsedButton.setSelection(true);
	        collapsedButton.setEnabled(false);
	        
	        return composite;
	    }
	    
	    /**
	     * Lets the user enlarge the dialog to give the preview browser more room.
	     */
	    protected boolean isResizable() {
	        return true;
	    }

	    protected void okPressed() {
	        super.okPressed();
	    }
}
