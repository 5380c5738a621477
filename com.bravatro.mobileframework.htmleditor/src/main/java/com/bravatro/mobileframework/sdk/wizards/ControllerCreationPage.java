/*
 * Provides the wizard page that creates a JavaScript controller file with initialize and
 * defaultAction bodies. Text fields created in createControl carry the Component ordinal of the
 * field they edit, and setStringType uses that index to update the matching string. At finish the
 * inherited file creation asks getInitialContents for data, which renders the controller template
 * from makeDataModel. The new file is then opened in an editor if the workbench has an active
 * page.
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

public class ControllerCreationPage extends WizardNewFileCreationPage implements GlueJSConstants, IGlueMobileCreationPage {
	private final IWorkbench workbench;
	/**
	 * Class-wide and raised only when finish creates a file, so a failed or abandoned attempt
	 * leaves the same GlueController number to be proposed again.
	 */
	private static int count  = 1 ;
	
	// GUI Component	
	private String initialize 	= INITIALIZE_DEFAULT_VALUE;
	private String defaultAction	= DEFAULTACTION_DEFAULT_VALUE;
	
	// Wizard Component
	private enum Component {
		INITIALIZE,
		DEFAULTACTION
	}
	
	// PageCreationUtils
	private PageCreationUtils pageUtils = new PageCreationUtils(this);
	
	// IGlueMobileCreationPage Override Function
	@Override
	public Map<String, String> makeDataModel(){
		Map<String, String> dataModel = new HashMap<String, String>();
		dataModel.put(INITIALIZE_LABEL, initialize.trim());
		dataModel.put(DEFAULTACTION_LABEL, defaultAction.trim());
		return dataModel;
	}

	@Override
	public void setBooleanType(int ele, boolean value){
		// Even with no cases, this lookup throws for an index outside 0 to 1.
		Component component = Component.values()[ele];
		switch(component){			
		
		}
	}
	
	@Override
	public void setStringType(int ele, String value){
		Component component = Component.values()[ele];
		switch(component){
		case INITIALIZE:
			this.initialize = value;
			break;
		case DEFAULTACTION:
			this.defaultAction = value;
			break;			
		}
	}
	
	public ControllerCreationPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Mobile Controller Wizard", selection);
		this.setTitle("Mobile Controller");
		this.setDescription("Mobile Controller File");
		this.workbench = workbench;
	
	}	

	@Override
	public void createControl(Composite parent) {

		Composite topLevel = pageUtils.createTopLevelComposite(parent, 1);
		Composite myLevel = pageUtils.createComposite(topLevel);
		
		pageUtils.addLabelText(myLevel, INITIALIZE_LABEL, INITIALIZE_DEFAULT_VALUE, Component.INITIALIZE.ordinal());	
		pageUtils.addLabelText(myLevel, DEFAULTACTION_LABEL, DEFAULTACTION_DEFAULT_VALUE, Component.DEFAULTACTION.ordinal());	
		// Must come before setFileName and validatePage, which act on the container and file-name
		// controls this call builds; the custom fields are already in topLevel, so they appear
		// above those controls.
		super.createControl(topLevel);  // don't forget this
		this.setFileName("GlueController" + count + ".js");
		super.setPageComplete(super.validatePage());		
	}

	public InputStream getInitialContents(){		
		Map<String, ?> dataModel = makeDataModel();
		String contents =pageUtils.makeTemplateCode(dataModel, CONTROLLER_TEMPLATE); 
		// getBytes encodes the generated text with the platform default charset.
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
