/*
 * Backs a wizard page that collects settings for a mobile page and, on finish, generates Model,
 * View and Collection scripts and an HTML template under WebContent, then merges generated
 * snippets into the app and controller scripts. The settings are a navigation mode (page or
 * event), a page name, an event type, a tag id, a controller function name and four include flags.
 * Widgets are built through PageCreationUtils, which holds this page, and each widget gets a
 * Component ordinal that matches the keys decoded by setStringType and setBooleanType.
 * makeDataModel turns the current field values into the map that every template is rendered with.
 * finish reads containerGroup, so it relies on createControl having run first.
 */
package com.bravatro.mobileframework.sdk.wizards;

import com.bravatro.mobileframework.htmleditor.HTMLPlugin;
import com.bravatro.mobileframework.htmleditor.utils.BundleLocator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.script.ScriptException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.ide.misc.ContainerSelectionGroup;

/**
 * 
 *   Module Name        : Page Creation Wizard Page Automation Script 
 *   Module Description : BravaTro MobileFramework Page Creation WizardPage
 */
public class PageCreationPage extends WizardPage implements GlueJSConstants, IGlueMobileCreationPage {

	/* enum : 위젯 */
	private enum Component { PAGE, EVENT, PAGE_NAME, EVENT_TYPE, TAG_ID, CONTROL, MODEL, COLLECTION, VIEW, TEMPLATE };

	/* Global 변수들 */	
	private String naviType; 
	/**
	 * Prefix for every generated file name and template symbol; for example "home" yields
	 * homeModel.js, homeView.js and homeTemplate.html.
	 */
	private String pageName;
	private String eventType;
	private String tagId;
	private String controlFuncName;

	/* WorkBench */
	private final IWorkbench workbench;

	/* checkbox 위젯이 true 인 변수들 */
	private boolean hasModel;
	private boolean hasCollection;
	private boolean hasView;
	private boolean hasTemplate;

	/* Package Explorer Selected Folder */
	private ContainerSelectionGroup containerGroup;

	/* Page Creation Utility Object */
	private PageCreationUtils pageUtils = new PageCreationUtils(this);


	/**
	 * 생성자
	 * 
	 * @param workbench
	 * @param selection
	 */
	public PageCreationPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Mobile Page Wizard");

		// Defaults that stand until a widget reports a change; the page name, event type and
		// function name defaults are also the widgets' initial values.
		naviType = "page";				
		pageName = "pageName";			
		eventType = "click";			
		tagId = "#contents";			
		controlFuncName = "controllerFunction";
		hasModel = true;
		hasCollection = true;
		hasView = true;
		hasTemplate = true;

		setTitle("Mobile Page");
		setDescription("Mobile Page Files");

		this.workbench = workbench;
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// One-column top-level layout, so each label, group and check button stacks vertically.
		Composite controller = pageUtils.createTopLevelComposite(parent, 1);

		Label appLabel = new Label(controller, SWT.NULL);
		appLabel.setText("appliction");
		Composite appGroup = pageUtils.createComposite(controller);

		// Page Radio
		Button pageRadio = pageUtils.addRadio(appGroup, "page", true, Component.PAGE.ordinal());
		// Two columns hold the "name" label and its text field side by side.
		Composite pageGroup = pageUtils.createCompositeWithOptions(appGroup, 2, SWT.NONE);
		Text pageText = pageUtils.addLabelText(pageGroup, "name", pageName, Component.PAGE_NAME.ordinal());
		Control[] pageControls = { pageText };

		// Event Radio
		Button eventRadio = pageUtils.addRadio(appGroup, "event", false, Component.EVENT.ordinal());
		// Four columns fit two label/field pairs (type combo and tag id) on one row.
		Composite eventGroup = pageUtils.createCompositeWithOptions(appGroup, 4, SWT.NONE);
		Combo combo = pageUtils.addCombo(eventGroup, "type", EVENT_TYPES, eventType, Component.EVENT_TYPE.ordinal());
		Text eventText = pageUtils.addLabelText(eventGroup, "html_tag_id", "html_tag_id", Component.TAG_ID.ordinal());
		// Event controls start disabled because the event radio starts unselected while the page
		// radio starts selected.
		combo.setEnabled(false);
		eventText.setEnabled(false);
		Control[] eventControls = { combo, eventText };

		// Adapter
		pageUtils.addRadioSelectionAdapter(pageRadio, Component.PAGE.ordinal(), pageControls);
		pageUtils.addRadioSelectionAdapter(eventRadio, Component.EVENT.ordinal(), eventControls);

		Label ctrlLabel = new Label(controller, SWT.NULL);
		ctrlLabel.setText("controller");
		Composite ctrlGroup = pageUtils.createComposite(controller);
		pageUtils.addLabelText(ctrlGroup, "function", controlFuncName, Component.CONTROL.ordinal());

		// Check buttons start checked, matching the true defaults of the has* fields set in the
		// constructor.
		pageUtils.addCheckButton(controller, "model", true, Component.MODEL.ordinal());
		pageUtils.addCheckButton(controller, "collection", true, Component.COLLECTION.ordinal());
		pageUtils.addCheckButton(controller, "view", true, Component.VIEW.ordinal());
		pageUtils.addCheckButton(controller, "template", true, Component.TEMPLATE.ordinal());

		Listener listener = new Listener() {
			public void handleEvent(Event event) {
			}
		};

		/* Current Project */
		containerGroup = new ContainerSelectionGroup(controller, listener, true, null, true, 120, 10);
		// Preselects the current project's root in the container tree; path stays null when no
		// project is current.
		IProject iproject = BundleLocator.getInstance().getCurrentProject();
		IPath path = null;

		if (iproject != null) {
			path = iproject.getFullPath();
		}

		setSelectedContainer(containerGroup, path);
		setControl(controller);
		// Marked complete at once because every value already has a default.
		setPageComplete(true);
	}

	/**
	 * path 위치의 컨테이너(파일이면 상위 폴더)를 선택
	 * @param containerGroup
	 * @param path
	 */
	public void setSelectedContainer(ContainerSelectionGroup containerGroup, IPath path) {
		// findMember returns null when nothing exists at the path, and then the selection is left
		// unchanged.
		IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		if (member != null) {
			// A file selects its parent; for example /proj/WebContent/index.html selects
			// /proj/WebContent.
			if (!(member instanceof IContainer)) {
				member = member.getParent();
			}
			containerGroup.setSelectedContainer((IContainer)member);
		}
	}

	/**
	 * Convert InputStream to String
	 * @param in InputStream
	 * @return String
	 * @throws IOException
	 */
	private String convertStreamToString(InputStream in) throws IOException {


		// Decodes with the platform default charset and re-terminates each line with the system
		// separator, so LF and CRLF input both end up in platform form, and a last line without a
		// terminator still gains one.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder out = new StringBuilder();
		String line;
		String newLine = System.getProperty("line.separator");

		while ((line = reader.readLine()) != null) {
			out.append(line).append(newLine);
		}
		return out.toString();
	}

	/**
	 * 모듈 파일 생성
	 * @param iproject 현재 프로젝트
	 * @param filePath	파일명
	 * @param templateFileName	템플릿파일명
	 * @throws CoreException
	 */
	private void createModuleFile(IProject iproject, String filePath, String templateFileName) throws CoreException {
		// The last segment is the file name; each earlier segment extends the folder path, which
		// is created if missing. "WebContent/js/models/homeModel.js" creates WebContent/, then
		// WebContent/js/, then WebContent/js/models/, parent before child, as folder creation
		// needs.
		String[] subDirs = filePath.split("/");
		String path = "";
		for (int i = 0; i < subDirs.length - 1; i++) {
			path += subDirs[i] + '/';
			IFolder moduleFolder = iproject.getFolder(path);

			if(!moduleFolder.exists()) {
				moduleFolder.create(true, true, null);				
			}
		}

		IFile modelIFile = iproject.getFile(filePath);
		// The template is rendered from the field values current at this moment.
		Map dataModel = makeDataModel();
		String module = pageUtils.makeTemplateCode(dataModel,templateFileName);

		// IFile.create throws CoreException if the file already exists, which is why finish checks
		// the four page files first.
		modelIFile.create(new ByteArrayInputStream(module.getBytes()), true, null);
	}

	/**
	 * App.js or Controller.js 코드 추가
	 * @param iproject 현재 프로젝트
	 * @param filePath	파일경로명
	 * @param templateFileName	템플릿파일
	 * @param scriptFileName	탬플릿파일
	 * @throws CoreException
	 * @throws IOException
	 * @throws NoSuchMethodException
	 * @throws ScriptException
	 */

	private void addPropertiesModule(IProject iproject, String filePath, String templateFileName,  String scriptFileName) throws CoreException, IOException, NoSuchMethodException, ScriptException{
		// A missing app or controller file is first created from its base template, so the merge
		// below has contents to read.
		IFile file = iproject.getFile(filePath);

		if(!file.exists()) {
			createModuleFile(iproject, filePath, templateFileName);
		}

		String scriptContents = convertStreamToString(file.getContents());
		Map dataModel = makeDataModel();
		String javascript = pageUtils.makeTemplateCode(dataModel, scriptFileName);
		// The existing script and the rendered snippet go to JavascriptAnalyzeUtils, and its
		// result replaces the file contents.
		String modifiedContents = JavascriptAnalyzeUtils.getInstance().esprimaParse(scriptContents, javascript);

		// KEEP_HISTORY keeps the previous contents in the workspace local history.
		file.setContents(new ByteArrayInputStream(modifiedContents.getBytes()), IResource.KEEP_HISTORY, null);
	}



	public boolean finish() {
		// Javascript 코드 기반 js 파일 생성
		containerGroup.getContainerFullPath();
		IProject iproject = BundleLocator.getInstance().getCurrentProject();	
		if(iproject == null)
			return false;

		// A closed project is opened before any file work. If opening fails, the error is shown
		// and the wizard reports failure.
		if (iproject.exists() && !iproject.isOpen()) {
			try {
				iproject.open(null);
			} catch (CoreException cex) {
				cex.printStackTrace();
				MessageDialog.openError(getShell(), "Error", cex.getMessage());
				return false;
			}
		}

		// Paths are relative to the project root; for example pageName "home" gives
		// WebContent/js/models/homeModel.js.
		String modelPath = "WebContent/js/models/"+pageName+"Model.js";
		String viewPath = "WebContent/js/views/"+pageName+"View.js";
		String collectionPath = "WebContent/js/collections/"+pageName+"Collection.js";
		String templatePath = "WebContent/templates/"+pageName+"Template.html";

		// If any of the four targets exists, the method returns false before anything is written,
		// so creation cannot fail halfway on an existing file. The include flags do not decide
		// which files are made; they only reach the templates as the isModel/isView style values.
		if(iproject.getFile(modelPath).exists() || iproject.getFile(viewPath).exists()
				||iproject.getFile(collectionPath).exists() ||iproject.getFile(templatePath).exists() ){
			return false;
		}

		// Runs in order: four new files, then the app and controller merges. A failure midway
		// leaves files already written in place and shows the exception message.
		try {
			createModuleFile(iproject, modelPath,MODEL_TEMPLATE );		
			createModuleFile(iproject, viewPath,VIEW_TEMPLATE);
			createModuleFile(iproject, collectionPath, COLLECTION_TEMPLATE);
			createModuleFile(iproject, templatePath, HTML_TEMPLATE);

			addPropertiesModule(iproject, APP_FILE_PATH, APP_TEMPLATE, ADD_APP_PROPERTY_TEMPLATE);
			addPropertiesModule(iproject, CONTROLLER_FILE_PATH, CONTROLLER_TEMPLATE,  ADD_CONTROLLER_PROPERTY_TEMPLATE);

		} catch (Exception cex) {
			cex.printStackTrace();
			MessageDialog.openError(getShell(), "Error", cex.getMessage());
			return false;
		} 

		IPreferenceStore store = HTMLPlugin.getDefault().getPreferenceStore();		

		store.getString("_pref_palette_image_color");

		return true;
	}

	/**
	 * appTab에서 체크박스 선택 값을 DataModel에 저장하는 함수
	 * 
	 * @param ele
	 * @param value
	 */
	public void setBooleanType(int ele, boolean value) {
		// values()[ele] throws ArrayIndexOutOfBoundsException for an ordinal outside 0–9; the
		// non-checkbox components fall through the switch unchanged.
		Component component = Component.values()[ele];
		switch (component) {
		case MODEL:
			hasModel = value;
			break;
		case COLLECTION:
			hasCollection = value;
			break;
		case VIEW:
			hasView = value;
			break;
		case TEMPLATE:
			hasTemplate = value;
			break;
		}
	}

	/**
	 * appTab에서 문자열 입력 값을 DataModel에 저장하는 함수
	 * 
	 * @param ele
	 * @param value
	 */
	public void setStringType(int ele, String value) {
		// Ordinals for the checkbox components match no case and are ignored here.
		Component component = Component.values()[ele];
		switch (component) {
		// PAGE and EVENT both write naviType; only the radio that gains selection reports, so it
		// decides the mode.
		case PAGE:
			naviType = value;
			break;
		case EVENT:
			naviType = value;
			break;
		case PAGE_NAME:
			pageName = value; 
			break;
		case EVENT_TYPE:
			eventType = value;
			break;
		case TAG_ID:
			tagId = value;
			break;
		case CONTROL:
			controlFuncName = value;
			break;
		}
	}

	/**
	 * DataModel생성
	 * 
	 */

	public Map<String, Object> makeDataModel() {
		// Flags are stored as the strings "true"/"false", not Boolean objects, so templates
		// receive text values.
		Map<String, Object> dataModel = new HashMap<String, Object>();
		dataModel.put("isView", Boolean.toString(hasView));
		dataModel.put("viewName", pageName+"View");

		dataModel.put("isModel", Boolean.toString(hasModel));
		dataModel.put("modelName", pageName+"Model");

		dataModel.put("isCollection", Boolean.toString(hasCollection));
		dataModel.put("collectionName", pageName+"Collection");

		dataModel.put("isTemplate", Boolean.toString(hasTemplate));
		dataModel.put("templateName", pageName+"Template");

		dataModel.put("functionName", controlFuncName);

		// Both branches store the same pageName, eventType and tagId and differ only in
		// isPage/isEvent. A naviType that is neither "page" nor "event" leaves all five keys out
		// of the map.
		if("page".equals(naviType)) {
			dataModel.put("isPage", Boolean.toString(true));
			dataModel.put("pageName", pageName);
			dataModel.put("isEvent", Boolean.toString(false));
			dataModel.put("eventType", eventType);
			dataModel.put("tagId", tagId);
		} else if("event".equals(naviType)) {    
			dataModel.put("isPage", Boolean.toString(false));
			dataModel.put("pageName", pageName);
			dataModel.put("isEvent", Boolean.toString(true));
			dataModel.put("eventType", eventType);
			dataModel.put("tagId", tagId);	
		}

		// view 관련 DataModel 기본값
		dataModel.put("idAttributes", "id");
		dataModel.put("urlType", "url");
		dataModel.put("urlText", "http://localhost:8080");
		dataModel.put("el","#div_tag");
		dataModel.put("template", pageName+"Template");
		dataModel.put("modelType", "collection");
		dataModel.put("modelText", pageName+"Collection");
		dataModel.put("onBeforeRender", "console.log('onBeforeRender')");
		dataModel.put("onAfterRender", "console.log('onAfterRender')");

		// collection 관련 DataModel 기본값
		dataModel.put("url", "http://localhost:8080");
		// The collection's model name repeats modelName, so a collection template can refer to the
		// generated model.
		dataModel.put("model", pageName+"Model");

		// model 관련 DataModel 기본값
		dataModel.put("initialize", "console.log('initialize');" );
		dataModel.put("defaultAction", "console.log('defaultAction');" );

		return dataModel;
	}

	/**
	 * 이벤트 toString
	 */
	public String toString() {
		// Builds one "key : value" line per field, each ending in "\n", covering the navigation
		// settings and the four include flags.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("naviType : " + naviType); 
		strBuffer.append("\n");
		strBuffer.append("pageName : " + pageName); 
		strBuffer.append("\n");
		strBuffer.append("eventType : " + eventType); 
		strBuffer.append("\n");
		strBuffer.append("tagId : " + tagId); 
		strBuffer.append("\n");
		strBuffer.append("model : " + hasModel); 
		strBuffer.append("\n");
		strBuffer.append("collection : " + hasCollection); 
		strBuffer.append("\n");
		strBuffer.append("view : " + hasView); 
		strBuffer.append("\n");
		strBuffer.append("template : " + hasTemplate);
		strBuffer.append("\n");

		return strBuffer.toString();
	}


}
