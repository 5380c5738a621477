/*
 * Builds a wizard page that creates a JavaScript collection file. Two text fields hold a model and
 * a URL, and the standard container and file-name controls sit below them. Field widgets report
 * edits through setStringType using Component ordinals, and makeDataModel turns the two stored
 * strings into template data. The inherited createNewFile pulls that data through
 * getInitialContents, fills the file from the collection template and then opens it in an editor.
 * A class-wide counter proposes the next default file name.
 */
package com.bravatro.mobileframework.sdk.wizards;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

public class CollectionCreationPage extends WizardNewFileCreationPage implements GlueJSConstants, IGlueMobileCreationPage {
	private final IWorkbench workbench;
	/**
	 * Shared by every instance of this class and raised only after a file is created, so the first
	 * page proposes GlueCollection1.js and the page opened after one success proposes
	 * GlueCollection2.js.
	 */
	private static int count  = 1 ;
	
	// GUI Component	
	private String model 	= MODEL_DEFAULT_VALUE;
	private String url		= URL_DEFAULT_VALUE;
	
	// Wizard Component
	private enum Component {
		MODEL,
		URL
	}
	
	// PageCreationUtils
	private PageCreationUtils pageUtils = new PageCreationUtils(this);
	
	// IGlueMobileCreationPage Override Function
	@Override
	public Map<String, String> makeDataModel(){
		Map<String, String> dataModel = new HashMap<String, String>();
		// Values are trimmed, so a stored null would throw here; the keys are the same label
		// strings shown beside the fields.
		dataModel.put(MODEL_LABEL, model.trim());
		dataModel.put(URL_LABEL, url.trim());
		return dataModel;
	}

	@Override
	public void setBooleanType(int ele, boolean value){
	}
	
	@Override
	public void setStringType(int ele, String value){
		// ele must be a Component ordinal; any other value throws ArrayIndexOutOfBoundsException
		// before the switch is reached.
		Component component = Component.values()[ele];
		switch(component){
		case MODEL:
			this.model = value;
			break;
		case URL:
			this.url= value;
			break;
		}
	}
	
	public CollectionCreationPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Mobile Collection Wizard", selection);
		this.setTitle("Mobile Collection");
		this.setDescription("Mobile Collection File");
		this.workbench = workbench;
	
	}	

	@Override
	public void createControl(Composite parent) {

		Composite topLevel = pageUtils.createTopLevelComposite(parent, 1);
		Composite myLevel = pageUtils.createComposite(topLevel);
		
		pageUtils.addLabelText(myLevel, MODEL_LABEL, MODEL_DEFAULT_VALUE, Component.MODEL.ordinal());	
		pageUtils.addLabelText(myLevel, URL_LABEL, URL_DEFAULT_VALUE, Component.URL.ordinal());	
		super.createControl(topLevel);  // don't forget this
		this.setFileName("GlueCollection" + count + ".js");
		super.setPageComplete(super.validatePage());		
	}

	public InputStream getInitialContents(){	
		Map<String, ?> dataModel = makeDataModel();
		String contents =pageUtils.makeTemplateCode(dataModel, COLLECTION_TEMPLATE); 
		return new ByteArrayInputStream(contents.getBytes());
	}
		
	@Override
	public boolean finish() {
		// create a new file, result != null if successful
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
