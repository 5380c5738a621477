/*
 * Provides the wizard page that creates a JavaScript model file from an id attribute, a URL mode
 * chosen by two radio buttons, and a URL text. Widgets built in createControl carry Component
 * ordinals that setStringType maps back to fields. makeDataModel packs the id, mode and URL text
 * for the model template, which the inherited file creation reads through getInitialContents. On
 * finish the new file opens in an editor and the class-wide counter advances the proposed name.
 */
package com.bravatro.mobileframework.sdk.wizards;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

public class ModelCreationPage extends WizardNewFileCreationPage implements GlueJSConstants, IGlueMobileCreationPage {
	private final IWorkbench workbench;
	/**
	 * Per-class counter that only successful finishes raise, giving GlueModel1.js and then
	 * GlueModel2.js.
	 */
	private static int count  = 1 ;

	// PageCreationUtils
	private PageCreationUtils pageUtils = new PageCreationUtils(this);
	
	// GUI Component:	
	private String moduleName	 	= "GlueJS Model" ;
	private String idAttributes  	= "id";
	/**
	 * Starts as URL to match the radio created selected in createControl.
	 */
	private String urlType   		= URL;	
	private String urlText			= URL_DEFAULT_VALUE;

	
	// Wizard Component 
	private enum Component {
		MODULENAME,
		IDATTRIBUTES,
		URL,
		URLROOT,		
		URLTEXT
	}

	// IGlueMobileCreationPage Override Function
	@Override
	public Map<String, String> makeDataModel(){
		Map<String, String> dataModel = new HashMap<String, String>();
		// Keys are ID_ATTRIBUTES, URL_TYPE and URL_TEXT; each value is trimmed, so none may be
		// null.
		dataModel.put(ID_ATTRIBUTES, idAttributes.trim());
		dataModel.put(URL_TYPE, urlType.trim());
		dataModel.put(URL_TEXT, urlText.trim());
		return dataModel;
	}	

    @Override
     public void setBooleanType(int ele, boolean value){
		// Like setStringType, this requires ele to be an ordinal from 0 to 4 even though no case
		// acts on it.
		Component component = Component.values()[ele];
		switch(component){		
		}
	}
	
	@Override
	public void setStringType(int ele, String value){
		Component component = Component.values()[ele];
		switch(component){
		case MODULENAME:
			this.moduleName = value;
			break;
		case IDATTRIBUTES:
			this.idAttributes = value;
			break;	
		// Both radio indices write urlType, so it holds the value supplied by whichever radio
		// reported last.
		case URL:
			this.urlType = value;
			break;
		case URLROOT:
			this.urlType = value;
			break;
		case URLTEXT:
			this.urlText = value;
			break;
		}
	}
	
	public ModelCreationPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Mobile Model Wizard", selection);
		this.setTitle("Mobile Model");
		this.setDescription("Mobile Model File");
		this.workbench = workbench;
	
	}	

	@Override
	public void createControl(Composite parent) {

		Composite topLevel = pageUtils.createTopLevelComposite(parent, 1);
		Composite myLevel = pageUtils.createComposite(topLevel);
		// Seeded with the current idAttributes so the field and the stored value agree before any
		// edit.
		pageUtils.addLabelText(myLevel, ID_ATTRIBUTES, idAttributes, 	Component.IDATTRIBUTES.ordinal());
		
		Composite radioTextComposite = pageUtils.createComposite(myLevel);
		Composite positionComposite = pageUtils.createCompositeWithStyle(radioTextComposite, 3, SWT.NONE);
		
		Label positionLabel = new Label(positionComposite, SWT.NONE);
		positionLabel.setText("url : ");

		pageUtils.addRadio(positionComposite, URL, true, Component.URL.ordinal());
		pageUtils.addRadio(positionComposite, URL_ROOT, false, Component.URLROOT.ordinal());
		
		Composite textComposite = pageUtils.createComposite(radioTextComposite, SWT.NONE);
		// Passes no label text, since the "url : " Label in positionComposite already names this
		// field.
		pageUtils.addText(textComposite, "", urlText, Component.URLTEXT.ordinal());
		
		super.createControl(topLevel);  // don't forget this
		this.setFileName("GlueModel" + count + ".js");
		super.setPageComplete(super.validatePage());
	}
		
	public InputStream getInitialContents(){	
		Map<String, ?> dataModel = makeDataModel();
		String contents =pageUtils.makeTemplateCode(dataModel, MODEL_TEMPLATE); 
		return new ByteArrayInputStream(contents.getBytes());
	}

	@Override
	public boolean finish() {
		IFile newFile = super.createNewFile();
		if (newFile == null)
			return false;

		// open newly created file in default text editor
		try{
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			if(page != null){
				IDE.openEditor(page, newFile, true);
			}
		}catch(PartInitException e){
			e.printStackTrace();
		}
		count++;
		return true;
	}
}
