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

/**
 * PaletteTextInputDialog Class
 * @name: PaletteTextInputDialog.java
 */
public class PaletteTextInputDialog extends PaletteDefaultDialog {
	
	/**
	 * type : 텍스트 박스의 종류.(text, textarea, file, password, number, search, color, time, week, month, date, datetime, date 등)
	 */
	private String type;
	/**
	 * label : 텍스트박스 명.
	 */
	private String label;
	/**
	 * id : 텍스트 박스 id명
	 */
	private String id;
	/**
	 * value : 텍스트 박스의 값
	 */
	private String value;
	
	/**
	 * pattern : 텍스트 박스에 적용되는 입력 가능 문자
	 */
	private String pattern;
	
	/**
	 *  placeholder : 값이 null일 때, 텍스트 박스에 보여지는 값
	 */
	private String placeholder;
	
	/**
	 * maxLength : 텍스트박스에 들어가는 값의 최대 크기 
	 */
	private String maxLength;
	
	/**
	 * min : 텍스트박스의 type이 number일 경우 number(숫자)의 최소 크기 설정.
	 */
	private String min;
	/**
	 * max : 텍스트박스의 type이 number일 경우 number(숫자)의 최대 크기 설정.
	 */
	private String max;
	/**
	 * step : 텍스트박스의 type이 number일 경우 number(숫자)의 단위 설정.
	 */
	private String step;
	
	/**
	 * clearButton : 입력값 초기화 버튼 활성화
	 */	
	private boolean clearButton;
	
	/**
	 * mini : 텍스트박스가 미니 버전으로 보여진다.
	 */
	private boolean mini;
	
	/**
	 * required : 필수 입력 텍스트 박스 활성화
	 */
	private boolean required;
	
	/**
	 * hideLabel : 텍스트박스에 붙은 라벨을 숨깁니다.
	 */
	private boolean hideLabel;
	
	/**
	 * disabled : 텍스트박스를 사용할 수 없도록 합니다. Greyed out (disabled) form elements cannot be focused or activated, and they do not send any related key-value pairs when the form is submitted. 
	 */
	private boolean disabled;
	
	/**
	 * autofocus : 페이지가 로드될 때, 텍스트 박스에 포커스를 갖도록 한다. 
	 */
	private boolean autofocus;
	
	/**
	 * layout : 수직 또는 수평으로 텍스트박스의 layout을 설정.
	 */
	private String layout;
	
	/**
	 * theme : 테마 설정
	 */
	private String theme;
	
	
	/**
	 * 팔레트에 따른 text input과 관련된 항목들.
	 *
	 */
	private enum Component {
		/**
		 * The order of these constants is part of the contract: each widget is registered with a
		 * constant's ordinal, and the setters turn that int back into a constant with
		 * values()[ele]. Inserting or reordering constants re-routes every widget to a different
		 * field.
		 */
		TYPE, LABEL, ID, VALUE, PATTERN, PLACEHOLDER,MAXLENGTH, MIN, MAX, STEP,
		CLEARBUTTON,MINI,REQUIRED,HIDELABEL,DISABLED,AUTOFUCUS,LAYOUT,
		THEME
	}

	public PaletteTextInputDialog() {
		this(null);
	}
	
	public PaletteTextInputDialog(final Shell parentShell) {
		super(parentShell);
	}

	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#makejQuerySrc()
	 */
	@Override
	public String makejQuerySrc() {
		return makejQuerySrc("textInput.ftl");
	}
	
	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#setBooleanType(int, boolean)
	 */
	@Override
	protected void setBooleanType(int ele, boolean value) {
		// An ele outside 0..17 throws ArrayIndexOutOfBoundsException. Components that are not
		// boolean fall through to default and are ignored.
		Component component = Component.values()[ele];
		
		switch(component) {
			case CLEARBUTTON:
				clearButton = value;
				break;
			case MINI:
				mini = value;
				break;
			case REQUIRED:
				required= value;
				break;
			case HIDELABEL:
				hideLabel = value;
				break;
			case DISABLED:
				disabled = value;
				break;
			case AUTOFUCUS:
				autofocus = value;
				break;
			default:
				break;		
		}
	}


	@Override
	protected void setStringType(int ele, String value) {
		// Boolean components reaching this setter fall to default and change nothing.
		Component component = Component.values()[ele];
		
		switch(component) {
			case TYPE:
				type = value;
				break;
			case LABEL:
				label= value;
				break;
			case ID:
				id = value;
				break;
			case VALUE:
				this.value = value;
				break;
			case PATTERN:
				pattern = value;
				break;
			case PLACEHOLDER:
				placeholder = value;
				break;
			case MAXLENGTH:
				maxLength = value;
				break;
			case MIN:
				min = value;
				break;
			case MAX:
				max = value;
				break;
			case STEP:
				step = value;
				break;
			case LAYOUT:
				// Layout is stored lowercased, for example "Horizontal" becomes "horizontal",
				// matching the default set in initValue. A null value throws NullPointerException
				// here.
				layout = value.toLowerCase();
				break;
			case THEME:
				theme = value;
				break;
			default:
				break;		
		}

	}
	
	@Override
	public Map<String, String> makeDataModel() {
		
		Map<String, String> dataModel = new HashMap<String, String>();
		// Every string field is trimmed, so none may be null at this point. initValue gives each
		// one a non-null default, and setStringType must never store null.
		dataModel.put("type", type.trim());
		dataModel.put("label", label.trim());
		dataModel.put("id", id.trim());
		dataModel.put("value", value.trim());
		dataModel.put("pattern", pattern.trim());
		dataModel.put("placeholder", placeholder.trim());
		dataModel.put("maxLength", maxLength.trim());
		dataModel.put("min",min.trim());
		dataModel.put("max", max.trim());
		dataModel.put("step", step.trim());
		// Boolean flags are stored as the text "true" or "false" because the map holds only
		// strings.
		dataModel.put("clearButton", String.valueOf(clearButton).trim());
		dataModel.put("mini", String.valueOf(mini).trim());
		dataModel.put("required", String.valueOf(required).trim());
		dataModel.put("hideLabel", String.valueOf(hideLabel).trim());
		dataModel.put("disabled", String.valueOf(disabled).trim());
		dataModel.put("autofocus", String.valueOf(autofocus).trim());
		dataModel.put("layout", layout);
		dataModel.put("theme", theme.trim());
		
		return dataModel;
	}
	
	/* (비Javadoc)
	 * @see com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDefaultDialog#create()
	 */
	@Override
	public void create() {
		// initValue runs after super.create(), so its defaults overwrite any field value assigned
		// while the dialog was being built.
		super.create();
		initValue();
		setTitle("New Text Input");
		// The message is cleared before the information message is set.
		setMessage(null);
		setMessage("Create a new JQuery Mobile text input widget.", IMessageProvider.INFORMATION);
	}
	
	/**
	 * 팔레트에 따른 텍스트 박스에 관련된 초기화.
	 */
	public void initValue() {
		// These defaults are never null, which the trim calls in makeDataModel depend on.
		type = "text";
		label = "Input";
		id = "text-1";
		value = "";
		pattern = "";
		placeholder = "";
		maxLength = "";
		min = "";
		max = "";
		step= "";
		clearButton = false;
		mini = false;
		required = false;
		hideLabel = false;
		disabled = false;
		autofocus = false;
		layout="horizontal";
		theme="";
	}
	
	/**
	 * 팔레트에 따른 텍스트 박스에 관련된 추가 레이아웃.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		String[] type_eles = {"text","textarea","search","password", "number", "file", "url", "email", "tel", "date", "time",
				"datetime", "month", "week", "color" };
		// The ordinal is the key that links this combo to the type field through setStringType.
		addCombo(container,"Type: ",type_eles,Component.TYPE.ordinal());
		
       // label 설정
		addLabelText(container,"Label:  ", "Input:",Component.LABEL.ordinal());
		// id 설정
		addLabelText(container,"ID: ", "Generate",Component.ID.ordinal());
        // value 설정   
		addLabelText(container,"Value: ", "",Component.VALUE.ordinal());
		// pattern 설정.
		addLabelText(container,"Pattern: ", "",Component.PATTERN.ordinal());
		// placeholder 설정.
		addLabelText(container,"Placeholder: ", "",Component.PLACEHOLDER.ordinal());
		// maxLength 설정.
		addLabelText(container,"Max Length: ", "",Component.MAXLENGTH.ordinal());
		
		
		//text box의 type이 number일 경우 최소, 최대, 스텝을 설정한다.
		// min값이 max 값보다 클경우에 대한 처리도 해야한다.
		Composite numGroup = createGroup(container, "Number",6);
		addLabelText(numGroup,"Min: ", "",Component.MIN.ordinal());
		addLabelText(numGroup,"Max: ", "",Component.MAX.ordinal());
		addLabelText(numGroup,"Step", "",Component.STEP.ordinal());
	
		//체크 버튼 영역 생성.
		Composite composite= createComposite(container,6);
		//clearButton 설정
		addLabelCheckButton( composite," Clear Button: ", false,Component.CLEARBUTTON.ordinal());
		
	
		// mini 설정.
		addLabelCheckButton( composite," Mini: ", false,Component.MINI.ordinal());
		
		//required 설정
		addLabelCheckButton(composite," Required: ",false,Component.REQUIRED.ordinal());
		
		// hideLabel 설정
		addLabelCheckButton(composite, " Hide Label: ", false,Component.HIDELABEL.ordinal());
		
		//disabled 설정
		addLabelCheckButton(composite," Disabled: ",false,Component.DISABLED.ordinal());
		
		//autofocus 설정
		addLabelCheckButton(composite, " Autofocus: ", false,Component.AUTOFUCUS.ordinal());
		
		
		// layout설정
		Composite layoutGroup = createGroup(container, "Layout",2);
		// Both radios share the LAYOUT ordinal, so they write the same layout field.
		addRadio(layoutGroup,"Horizontal",true,Component.LAYOUT.ordinal());
		addRadio(layoutGroup,"Vertical",false,Component.LAYOUT.ordinal());
		
		// theme 설정
		addCombo(container,"Theme",JQueryMobileConstants.THEME_ELEMENTS,Component.THEME.ordinal());
	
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
