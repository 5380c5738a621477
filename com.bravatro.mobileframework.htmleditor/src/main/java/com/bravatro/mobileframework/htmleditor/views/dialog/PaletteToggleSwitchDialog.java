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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * PaletteToggleSwitchDialog Class
 * @name: PaletteToggleSwitchDialog.java
 */
public class PaletteToggleSwitchDialog extends PaletteDefaultDialog {
	
	/**
	 * label : 토글 스위치 명.
	 */
	private String label;
	/**
	 * offlabel : 토글 스위치 off명.
	 */
	private String offLabel;
	
	/**
	 * onlabel : 토글 스위치 on명.
	 */
	private String onLabel;
		
	/**
	 * id : 토글 스위치  id명
	 */
	private String id;

	/**
	 * mini : 토글 스위치가 미니 버전으로 보여진다.
	 */
	private boolean mini;
	
		
	/**
	 * disabled : 토글 스위치를 사용할 수 없도록 합니다. Greyed out (disabled) form elements cannot be focused or activated, and they do not send any related key-value pairs when the form is submitted. 
	 */
	private boolean disabled;
	
	/**
	 * hideLabel : 토글 스위치에 붙은 라벨을 숨깁니다.
	 */
	private boolean hideLabel;
	
	/**
	 * layout : 수직 또는 수평으로 토글 스위치의 layout을 설정.
	 */
	private String layout;
	
	/**
	 * theme : 테마 설정
	 */
	private String theme;
	
	/**
	 * trackTheme : 트랙 테마를 설정한다.
	 */
	private String trackTheme;
	
	/**
	 * 팔레트에 따른 토글 스위치와 관련된 항목들.
	 *
	 */
	private enum Component {
		/**
		 * Widgets are bound to fields by ordinal, and values()[ele] maps the int back. Keep this
		 * order in step with the switch cases in both setters.
		 */
		LABEL, OFFLABEL,ONLABEL, ID, MINI,DISABLED,
		HIDELABEL,LAYOUT, THEME, TRACKTHEME
	}

	public PaletteToggleSwitchDialog() {
		this(null);
	}
	
	public PaletteToggleSwitchDialog(final Shell parentShell) {
		super(parentShell);
	}

	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#makejQuerySrc()
	 */
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("toggleSwitch.ftl");
	}
	
	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setBooleanType(int, boolean)
	 */
	@Override
	protected void setBooleanType(int ele, boolean value) {
		// An ele outside 0..9 throws ArrayIndexOutOfBoundsException. String components reach
		// default and are ignored.
		Component component = Component.values()[ele];
		
		switch(component) {
		
			case MINI:
				mini = value;
				break;
			case DISABLED:
				disabled = value;
				break;
			case HIDELABEL:
				hideLabel = value;
				break;
			default:
				break;		
		}
	}


	@Override
	protected void setStringType(int ele, String value) {
		// Boolean components reach default here and change nothing.
		Component component = Component.values()[ele];
		
		switch(component) {
			case LABEL:
				label= value;
				break;
			case OFFLABEL:
				offLabel = value;
				break;
			case ONLABEL:
				onLabel = value;
				break;
			case ID:
				id = value;
				break;
			case LAYOUT:
				// Layout is stored lowercased, for example "Vertical" becomes "vertical". A null
				// value throws NullPointerException.
				layout = value.toLowerCase();
				break;
			case THEME:
				theme = value;
				break;
			case TRACKTHEME:
				trackTheme = value;
				break;
			default:
				break;		
		}

	}
	
	@Override
	public Map<String, String> makeDataModel() {
		
		Map<String, String> dataModel = new HashMap<String, String>();
		
		// All string fields are trimmed, so each must be non-null. For example, the default label
		// "Switch: " is stored as "Switch:".
		dataModel.put("label", label.trim());
		dataModel.put("offLabel", offLabel.trim());
		dataModel.put("onLabel", onLabel.trim());
		dataModel.put("id", id.trim());
		// Flags become the text "true" or "false" because the map holds only strings.
		dataModel.put("mini", String.valueOf(mini).trim());
		dataModel.put("disabled", String.valueOf(disabled).trim());
		dataModel.put("hideLabel", String.valueOf(hideLabel).trim());
		dataModel.put("layout",layout.trim());
		dataModel.put("theme",theme.trim());
		dataModel.put("trackTheme",trackTheme.trim());
		
		return dataModel;
	}
	
	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#create()
	 */
	@Override
	public void create() {
		super.create();
		// initValue runs after super.create(), so its defaults replace any field value assigned
		// while the dialog area was built.
		initValue();
		setTitle("New Flip Toggle Switch");
		setMessage(null);
		setMessage("Create a new JQuery Mobile toggle widget.", IMessageProvider.INFORMATION);
	}
	
	/**
	 * 팔레트에 따른 토글 스위치에 관련된 초기화.
	 */
	public void initValue() {
		// Every string gets a non-null default because makeDataModel trims all of them.
		label = "Switch: ";
		offLabel = "Off";
		onLabel = "On";
		id = "flip-1";
		mini = false;
		disabled = false;
		hideLabel = false;
		layout = "horizontal";
		theme = "";
		trackTheme = "";
	}
	
	/**
	 * 팔레트에 따른 토클 스위치에 관련된 추가 레이아웃.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		
       // label 설정
		addLabelText(container,"Label: ", "",Component.LABEL.ordinal());
		// offLabel 설정.
		addLabelText(container,"Off Label: ", "", Component.OFFLABEL.ordinal());
		// onLabel 설정.
		addLabelText(container,"On Label: ","",Component.ONLABEL.ordinal());
	
		// id 설정
		addLabelText(container,"ID: ", "Generate",Component.ID.ordinal());
	
		//체크 버튼 영역 생성.
		Composite composite= createComposite(container,6);
		
		// mini 설정.
		addLabelCheckButton( composite," Mini: ", false,Component.MINI.ordinal());
		
		//disabled 설정
		addLabelCheckButton(composite,"Disabled: ",false,Component.DISABLED.ordinal());
		
		// hideLabel 설정
		addLabelCheckButton(composite, "Hide Label: ", false,Component.HIDELABEL.ordinal());
		
		// layout설정
		Composite layoutComposite = createComposite(container,3);
		// This plain label fills the first of the composite's 3 columns. The two radios fill the
		// other two.
		Label displayLabel = new Label(layoutComposite,SWT.NONE);
		displayLabel.setText("Layout:  ");
		// Both radios share the LAYOUT ordinal, so they write the same layout field.
		addRadio(layoutComposite,"Horizontal",true,Component.LAYOUT.ordinal());
		addRadio(layoutComposite,"Vertical",false,Component.LAYOUT.ordinal());
		
		// theme 설정
		addCombo(container,"Theme",JQueryMobileConstants.THEME_ELEMENTS,Component.THEME.ordinal());
		
		// track theme 설정
		addCombo(container,"Track Theme",JQueryMobileConstants.THEME_ELEMENTS,Component.TRACKTHEME.ordinal());
	
		
		createBrowser(container, 200);
		
		return area;
	}
	
	/**
	 * Inside of Window resizable(role expansi-bility) determines .
	 */
	@Override
	protected boolean isResizable() {
		// The dialog can be resized.
		return true;
	}

	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}
	
}
