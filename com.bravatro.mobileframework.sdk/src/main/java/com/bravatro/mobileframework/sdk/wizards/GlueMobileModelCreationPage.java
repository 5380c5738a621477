/*
 * Provides a new-file wizard page that creates a JavaScript model file from a template in the
 * plugin bundle. createControl puts a bordered group of check boxes and text fields above the
 * standard folder and file-name controls, then proposes the name GlueModel, a counter and .js.
 * finish creates the workspace file, copies the template into it through the file system,
 * refreshes the resource and opens it in an editor. The counter is static, so every instance of
 * this page shares it.
 */
package com.bravatro.mobileframework.sdk.wizards;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

import com.bravatro.mobileframework.sdk.GlueMobilePluginActivator;

public class GlueMobileModelCreationPage extends WizardNewFileCreationPage {

	private final IWorkbench workbench;
	/**
	 * It starts at 1, so the first proposed name is GlueModel1.js and the next one after a
	 * successful finish is GlueModel2.js.
	 */
	private static int count = 1;
	
	public GlueMobileModelCreationPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Mobile Model Wizard", selection);
		setTitle("Mobile Model");
		setDescription("Mobile Model File");
		this.workbench = workbench;
	}

	@Override
	public void createControl(final Composite parent){
		
		// The outer composite has one column, so the option group and the standard controls stack
		// vertically. Inside the group there are two columns, and each call below fills one row.
		Composite topLevel = createTopLevelComposite(parent, 1);
		Composite myLevel = createComposite(topLevel);
		
		addLabelCheckButton(myLevel, "test", true, 1);
		addCheckButtonText(myLevel, "idAttributes", "id", true, 1);
		addCheckButtonText(myLevel, "url", "http://www.google.co.kr/", true, 1);
		addCheckButtonText(myLevel, "urlRoot", "http://www.google.co.kr/", true, 1);
		
		// The base page builds its controls inside the same outer composite after the options, so
		// they appear below the group.
		super.createControl(topLevel);
		super.setFileName("GlueModel"+count+".js");
		super.setPageComplete(super.validatePage());
	}
	
	/**
	 * Adds a check box and a text field as one row of the two-column group. The text field
	 * stretches to take the spare width.
	 */
	protected void addCheckButtonText(final Composite container, String headerText, String textValue, boolean checked, int eleId){
		
		final Button checkButton = new Button(container,SWT.CHECK);
		final Text valueText = new Text(container, SWT.BORDER);
		checkButton.setText(headerText);
		checkButton.setSelection(checked);
		
		valueText.setText(textValue);
		valueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// the text field is only editable while its check box is selected
		checkButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if(checkButton.getSelection()){
					valueText.setEditable(true);
				}else{
					valueText.setEditable(false);
				}
			}
		});
		
		valueText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent event){
				
			}
		});
	}
	
	/**
	 * Adds a label and a check box with no text as one row of the two-column group.
	 */
	protected void addLabelCheckButton(Composite container, String labelText, boolean checked, int eleId){
		
		final Label label = new Label(container, SWT.NONE);
		label.setText(labelText);
		final Button checkButton = new Button(container, SWT.CHECK);
		checkButton.setSelection(checked);
		checkButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				checkButton.getSelection();
			}
		});
		checkButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	protected Composite createComposite(Composite container){
		return createComposite(container, 2);
	}
	
	protected Composite createTopLevelComposite(Composite container, int layout){
		final Composite composite = new Composite(container, SWT.NONE);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout(layout, false));
		return composite;
	}
	
	/**
	 * Unlike the outer composite, this one has a border and asks for a horizontal span of two
	 * columns in its parent grid.
	 */
	protected Composite createComposite(Composite container, int layout){
		final Composite composite = new Composite(container, SWT.BORDER);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout(layout, false));
		return composite;
	}
	
	protected void addLabelText(Composite container, String titleText, String textValue, int eleId){
		
		final Label labelCom = new Label(container, SWT.NONE);
		labelCom.setText(titleText);
		
		final Text textCom = new Text(container, SWT.BORDER);
		textCom.setText(textValue);
		textCom.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent event){
				
			}
		});
		textCom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Returns false when the file cannot be created or the template cannot be copied, so the page
	 * stays open.
	 */
	public boolean finish(){
		IFile newFile = super.createNewFile();
		if(newFile == null)
			return false;
		try {
			// copy the model template of this bundle into the newly created file
			InputStream fis = FileLocator.openStream(GlueMobilePluginActivator.getInstance().getBundle(), new Path("templates/model.js"), false);
			FileOutputStream out = new FileOutputStream(newFile.getLocation().toOSString());
			byte[] buf = new byte[1024];
			// This local count hides the static counter, which is why the increment below names
			// the class.
			int count = 0;
			// read returns how many bytes it filled, and only that many are written. For example,
			// a 2500-byte template is written as 1024, 1024 and 452 bytes.
			while ( ( count = fis.read(buf) ) != -1) {
				 out.write(buf, 0, count);
			}
			out.close();
			fis.close();
			// The file was written outside the workspace, so the resource is brought in sync.
			newFile.refreshLocal(IResource.DEPTH_ZERO, null);
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			// With no active page the file is still created and counted, but not opened.
			if(page != null){
				IDE.openEditor(page, newFile, true);
			}
		} catch (PartInitException e) {
			// PartInitException is a kind of CoreException, so it is caught first. When the editor
			// fails to open, only a trace is printed and the method still returns true.
			e.printStackTrace();
		} catch (CoreException | IOException e) {
			// Covers an IOException from opening the template or copying it, and a CoreException
			// from the refresh. The error is shown in a dialog and the counter stays unchanged.
			MessageDialog.openError(getShell(), "Error", e.getMessage());
			return false;
		}
		
		// A failed copy returns above, so only a file with the template advances the counter.
		GlueMobileModelCreationPage.count++;
		return true;
	}
}
