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

/**
 *		Jquery mobile footer bar 생성을 위한 Dialog UI 클래스
 */
public class PaletteFooterBarDialog extends PaletteDefaultDialog {

	/*
	 *			Variables
	 */
	private enum Component {
		// Element type (Tab-general)
		TITLE,
		CHECKID,
		/**
		 * The ID ordinal carries two values: setBooleanType stores it as checkID, setStringType as
		 * id.
		 */
		ID,
		// Element type (Tab-styles)
		FIXEDPOSITION,
		FULLSCREEN,
		ARRAGEMENT,		// (default, control Group, navbar)
		// Element type (Tab-navbar Position)
		ICONPOSITION,
		ICONONLY,
		THEME,
		// Element type (Tab-navbar Buttons)
		BUTTONSCOUNT
	}

	// Element
	private String title;
	private boolean checkID;
	private String id;
	private boolean fixedPosition;
	private boolean fullScreen;
	private String arrangement;
	private String iconPosition;
	private boolean iconOnly;
	private String theme;
	private String buttonsCount;

	/**
	 * Fixed button entries, one per tab; index i holds the label, url and icon of button i+1.
	 */
	private List<String[]> columns = new ArrayList<String[]>();

	/*
	 *		Constructor
	 */
	public PaletteFooterBarDialog() {
		super(null);

		// The list is filled in the constructor so it exists before createDialogArea and
		// makeDataModel read it.
		setInitList();
	}

	public PaletteFooterBarDialog(Shell parentShell) {
		super(parentShell);

		setInitList();
	}

	/**
	 *		Link list init
	 */
	private void setInitList() {

		// Five entries cover the read-only combo's choices 1 to 5.
		columns.add(new String[] { "Add", "#", "plus" });
		columns.add(new String[] { "Up", "#", "arrow-u" });
		columns.add(new String[] { "Down", "#", "arrow-d" });
		columns.add(new String[] { "Down", "#", "arrow-d" });
		columns.add(new String[] { "Down", "#", "arrow-d" });
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGenericDialog#makejQuerySrc()
	 */
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("footerBar.ftl");
	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setBooleanType(int, boolean)
	 */
	@Override
	protected void setBooleanType(int ele, boolean value) {
		// Only ID, FIXEDPOSITION, FULLSCREEN and ICONONLY are kept; booleans for any other ordinal
		// are ignored.
		Component component = Component.values()[ele];
		switch (component) {
			case ID:
				this.checkID = value;
				break;
			case FIXEDPOSITION:
				this.fixedPosition = value;
				break;
			case FULLSCREEN:
				this.fullScreen = value;
				break;
			case ICONONLY:
				this.iconOnly = value;
				break;
		}

	}

	/* (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setStringType(int, java.lang.String)
	 */
	@Override
	protected void setStringType(int ele, String value) {
		Component component = Component.values()[ele];
		switch (component) {
			case TITLE:
				this.title = value;
				break;
			case ID:
				this.id = value;
				break;
			case ARRAGEMENT:
				// Spaces are removed and the label is lowercased, so "Control Group" becomes
				// "controlgroup" and "Default" becomes "default".
				this.arrangement = value.replace(" ", "").toLowerCase();
				break;
			case ICONPOSITION:
				this.iconPosition = value;
				break;
			case THEME:
				this.theme = value;
				break;
			case BUTTONSCOUNT:
				this.buttonsCount = value;
				break;

		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#makeDataModel()
	 */
	@Override
	public Map<String, Object> makeDataModel() {
		Map<String, Object> dataModel = new HashMap<String, Object>();

		dataModel.put("title", title.trim());
		// Booleans go into the model as the strings "true" or "false".
		dataModel.put("checkId", String.valueOf(checkID).trim());
		dataModel.put("id", id.trim());
		dataModel.put("fixedPosition", String.valueOf(fixedPosition).trim());
		dataModel.put("fullScreen", String.valueOf(fullScreen).trim());
		dataModel.put("arrangement", arrangement.trim());
		dataModel.put("iconPosition", iconPosition.trim());
		dataModel.put("iconOnly", String.valueOf(iconOnly).trim());
		dataModel.put("theme", theme.trim());

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		Map<String, String> map = null;
		String[] column;
		// buttonsCount is one of the combo's counts 1 to 5; with "3" the list holds Add, Up and
		// Down in that order.
		for (int i = 0; i < Integer.parseInt(buttonsCount); i++) {
			map = new HashMap<String, String>();

			column = columns.get(i);

			map.put("label", column[0]);
			map.put("url", column[1]);
			map.put("icon", column[2]);

			list.add(map);
		}

		// The map is typed Object so this list can sit beside the string values.
		dataModel.put("buttons", list);

		return dataModel;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	@Override
	public void create() {
		super.create();

		// All fields are reset here after the widgets exist; makeDataModel needs them non-null
		// before it trims them.
		initValue();

		setTitle("New Footer Bar");
		setMessage(null);
		setMessage("Create a new JQuery Mobile footer bar widget.",
				IMessageProvider.INFORMATION);
	}

	public void initValue() {
		this.title = "";
		this.checkID = true;
		this.id = "";
		this.fixedPosition = false;
		this.fullScreen = false;
		// Defaults mirror the initial widgets: the Default radio, the checked ID button and three
		// tabs.
		this.arrangement = "default";
		this.iconPosition = "";
		this.iconOnly = false;
		this.theme = "";
		this.buttonsCount = "3";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);

		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(4, false); // column, equal = (T/F)

		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Composite composite = createComposite(container);

		// Create UI elements
		// General 			: title, checkButton(ID), Theme
		// Styles 			: FixedPosition, FullScreen
		// NavBar Position 	: IconPosition, onlyIcon
		// Navbar Buttons 	: TabFolder
		addLabelText(composite, "Title", "", Component.TITLE.ordinal());
		addCheckButtonText(composite, "ID: ", "", true, Component.ID.ordinal());
		addCombo(composite, "Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());

		Label arrangementLabel = new Label(composite, SWT.NONE);
		arrangementLabel.setText("Arrangement:    ");
		// All three radios report under the same ARRAGEMENT ordinal, so arrangement holds whichever
		// label was reported last.
		addRadio(composite, "Default", true, Component.ARRAGEMENT.ordinal());
		/* TODO
		 *		justify etc padding 조절
		 */
		Label padding1 = new Label(composite, SWT.NONE);
		// Blank labels only take up grid cells, keeping the next radio button aligned.
		padding1.setText("");
		addRadio(composite, "Control Group", false, Component.ARRAGEMENT.ordinal());
		Label padding2 = new Label(composite, SWT.NONE);
		padding2.setText("");
		addRadio(composite, "Navbar", false, Component.ARRAGEMENT.ordinal());

		addLabelCheckButton(composite, "Fixed Position: ", false, Component.FIXEDPOSITION.ordinal());
		addLabelCheckButton(composite, "Full Screen: ", false, Component.FULLSCREEN.ordinal());
		addCombo(composite, "Icon Position", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());
		addLabelCheckButton(composite, "Icon only: ", false, Component.ICONONLY.ordinal());

		Composite group = createGroup(container, "Buttons", 2);
		addTabGroup(group, Component.BUTTONSCOUNT.ordinal());

		// for preview
		createBrowser(container, 200, 4);

		return area;
	}

	/**
	 * @param container
	 * @param eleId
	 */
	private void addTabGroup(Composite container, final int eleId) {
		Label countLabel = new Label(container, SWT.NONE);
		countLabel.setText("Number :  ");

		final Combo countCombo = new Combo(container, SWT.BORDER
				| SWT.DROP_DOWN | SWT.READ_ONLY);

		String[] counts = { "1", "2", "3", "4", "5" };

		for (int i = 0; i < counts.length; i++) {
			countCombo.add(counts[i]);
		}

		// The initial text "3" matches buttonsCount and the three tabs created at the end of this
		// method; a read-only combo shows only a listed item, so it is set after the items.
		countCombo.setText("3");

		/**
		 * TabFolder 생성
		 * TabItem을 관리하려면, TabFolder를 사용해야 하는데
		 * Tab을 표시하기 위해서는 일반적으로 Tab Content를 정의된 Template 으로 채우는 것을 권한다
		 */
		final TabFolder tabFolder = new TabFolder(container, SWT.NONE);

		/**
		 * Combo Box 안의 이벤트 정의
		 * Combo Box내에 텍스트가 선택되면, 
		 * Tab을 새로 정의한다. (TabFolder)
		 * 이때 TabItem은 Tab 1,2 .. n 씩 설정됨.
		 */
		countCombo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Container Box 내에 있는 Text(Tab수) 읽기
				String text = countCombo.getText();
				// The read-only combo's text is always one of the counts 1 to 5.
				int count = Integer.parseInt(text);

				// tab1, tab2, .... tabn 생성 ( 1 ~ count)
				// 1. 해당 bag안에 이미 생성된 tabItem들이 있다면, dispose 후 다시 생성
				// 2. 선택된 수만큼 tabItem을 생성
				// 3. 새로운 Tab item에 Dialog정의 (Tab content = label, url, icon)
				for (TabItem item : tabFolder.getItems()) {
					// getItems returns a copy of the array, so disposing items inside this loop
					// does not skip any.
					try {
						// Disposing an item leaves its control, so the control goes first.
						item.getControl().dispose();
						item.dispose();	
					} catch (Exception e1) {
						e1.printStackTrace();
						tabFolder.getItem(0).dispose();
					}
				}

				// Old tabs are disposed first so the folder ends with exactly count tabs instead
				// of adding to them.
				createTab(tabFolder, count);

				// 값 대입
				setStringType(eleId, countCombo.getText());

				// 편집기 반영
				makePreview(browser);
			}

			// The read-only combo takes no typed text, so nothing new is added here; tabs and
			// buttonsCount change only in widgetSelected.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Container Box 내에 있는 Text(Tab수) 읽기
				String text = countCombo.getText();

				// indexOf - 문자열이 아닌 경우 -1 리턴
				if (countCombo.indexOf(text) < 0) {

					// 입력한 문자열을 comboBox Item으로 추가하기
					countCombo.add(text);

					// Items are sorted as strings, so "10" would sort before "2".
					String[] items = countCombo.getItems();
					Arrays.sort(items);
					countCombo.setItems(items);
				}

				// 편집기 반영
				makePreview(browser);
			}
		});

		GridData tabFolderGridData = new GridData(SWT.FILL, SWT.FILL, true,
				false);
		// The folder spans both columns of the group, below the Number label and combo.
		tabFolderGridData.horizontalSpan = 2;
		tabFolder.setLayoutData(tabFolderGridData);

		/**
		 * Dialog 호출시 기본 세팅 (tab1, tab2, tab3)
		 */
		createTab(tabFolder, 3);
	}

	/**
	 * @param tabFolder
	 * @param count
	 * 		tabitem:	Tab 1, Tab 2 등
	 * 		controls: 	각각의 tabItem에 들어갈 component (GridLayout으로 구성)
	 * 		label: 		Label(Text)
	 * 		url:		URL(Text)
	 * 		icon: 		Icon(Text)
	 */
	private void createTab(TabFolder tabFolder, int count) {
		TabItem tabItem = null;

		// Creates tabs numbered 1 to count; a count of 0 or less creates none.
		for (int loopIndex = 1; loopIndex < count + 1; loopIndex++) {
			tabItem = new TabItem(tabFolder, SWT.NULL);
			tabItem.setText("Tab " + loopIndex);
			tabItem.setControl(getTabControl(tabFolder, loopIndex));
		}
	}

	/**
	 * @param tabFolder
	 * @param loopIndex
	 * @return
	 */
	private Control getTabControl(TabFolder tabFolder, int loopIndex) {
		Composite composite = new Composite(tabFolder, SWT.NULL);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);

		composite.setLayout(new GridLayout(2, false));

		// Tab numbers start at 1, so tab n shows columns entry n-1.
		String[] column = columns.get(loopIndex - 1);

		// Label
		// XXX. LABEL UI이므로 Key값을 따로 정의하지 않음.
		new Label(composite, SWT.LEFT).setText("Label:");
		Text text = new Text(composite, SWT.BORDER);
		text.setText(column[0]);
		// The fields are disabled because they only display the fixed entries from setInitList.
		text.setEnabled(false);
		text.setLayoutData(gridData);

		new Label(composite, SWT.LEFT).setText("URL(href):");
		Text urlText = new Text(composite, SWT.BORDER);
		urlText.setText(column[1]);
		urlText.setEnabled(false);
		urlText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(composite, SWT.LEFT).setText("Icon:");
		Text iconText = new Text(composite, SWT.BORDER);
		iconText.setText(column[2]);
		iconText.setEnabled(false);
		iconText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		return composite;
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
