/*
 * Supplies a file-creation wizard page that generates a JavaScript view file from the template
 * named by VIEW_TEMPLATE. createControl builds the form through PageCreationUtils, whose listeners
 * call setStringType to update this page's fields. When the file is created, getInitialContents
 * turns those fields into a trimmed map with makeDataModel and renders it. finish creates the
 * file, opens it in an editor if a workbench page is active, and advances a counter used for the
 * next default file name.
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

public class ViewCreationPage extends WizardNewFileCreationPage implements GlueJSConstants, IGlueMobileCreationPage {

	private final IWorkbench workbench;
	/**
	 * Shared by every instance, so each successful finish makes the next page suggest the next
	 * number: GlueView2.js, then GlueView3.js, and so on.
	 */
	private static int count = 1;

	/**
	 * Built at field initialization with this, before the constructor body runs; the constructor
	 * only stores the reference, so no page method is called during construction.
	 */
	private PageCreationUtils pageUtils = new PageCreationUtils(this);

	private String el = "#contents";
	private String template = "templateFileName";

	private String collection = "collection";
	private String model = "model";

	/**
	 * Either "model" or "collection", chosen by the radios; it starts as "model", matching the
	 * radio that is selected first.
	 */
	private String modelType = model;
	private String modelText = "Model Name";

	private String onBeforeRender = "console.log('onBeforeRender')";
	private String onAfterRender = "console.log('onAfterRender')";

	public ViewCreationPage(IWorkbench aWorkbench, IStructuredSelection selection) {
		super("Glue Mobile Model Wizard", selection);
		setTitle("Mobile View");
		setDescription("Mobile View File");
		this.workbench = aWorkbench;
	}

	@Override
	public void createControl(Composite parent) {
		// One column, so the custom fields stack above the standard file-name controls that
		// super.createControl adds later.
		Composite topLevel = pageUtils.createTopLevelComposite(parent,1);

		Composite myLevel = pageUtils.createComposite(topLevel);

		pageUtils.addLabelText(myLevel, "el", el, Component.EL.ordinal());
		pageUtils.addLabelText(myLevel, "template", template, Component.TEMPLATE.ordinal());

		// The two radios sit in their own three-column row with their label, because SWT groups
		// radios by parent; the name field goes in a separate composite below.
		Composite radioTextComposite = pageUtils.createComposite(myLevel);
		Composite positionComposite = pageUtils.createCompositeWithStyle(radioTextComposite, 3,SWT.NULL);
		Label positionLabel = new Label(positionComposite, SWT.NONE);
		positionLabel.setText("model:  ");

		pageUtils.addRadio(positionComposite, "model", true, Component.MODEL.ordinal());
		pageUtils.addRadio(positionComposite, "collection", false, Component.COLLECTION.ordinal());

		
		Composite textComposite = pageUtils.createComposite(radioTextComposite,SWT.NONE);
		pageUtils.addText(textComposite, "", modelText, Component.MODELTEXT.ordinal());
		
		pageUtils.addLabelText(myLevel, "onBeforeRender", onBeforeRender, Component.ONBEFORERENDER.ordinal());
		pageUtils.addLabelText(myLevel, "onAfterRender", onAfterRender, Component.ONAFTERRENDER.ordinal());
		
		
		super.createControl(topLevel); // create overall composite
		// The default name uses the shared counter, and validation runs at once so the page's
		// completion state matches the prefilled name.
		setFileName("GlueView" + count + ".js");
		super.setPageComplete(super.validatePage());
	}

	@Override
	public InputStream getInitialContents() {
		Map dataModel = makeDataModel();
		String contents = pageUtils.makeTemplateCode(dataModel,VIEW_TEMPLATE);
		// Encoded with the platform default charset.
		return new ByteArrayInputStream(contents.getBytes());
	}

	@Override
	public boolean finish() {
		IFile newFile = super.createNewFile();
		// The counter advances only when a file was actually created.
		if (newFile == null) {
			return false;
		}

		try {
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				IDE.openEditor(page, newFile, true);
			}
		} catch (PartInitException e) {
			// A failure to open the editor is printed but still counts as success, since the file
			// already exists.
			e.printStackTrace();
		}
		count++;
		return true;
	}
	
	
	@Override
	public void setBooleanType(int ele, boolean val) {
		Component component = Component.values()[ele];
	}

	@Override
	public void setStringType(int ele, String val) {
		Component component = Component.values()[ele];
		switch (component) {
		case EL:
			this.el = val;
			break;

		case TEMPLATE:
			this.template = val;
			break;

		case MODEL:
			this.model = val;
			this.modelType = "model";
			break;

		case COLLECTION:
			this.modelType = "collection";
			break;
		case ONBEFORERENDER:
			this.onBeforeRender = val;
			break;
		case ONAFTERRENDER:
			this.onAfterRender = val;
			break;
		case MODELTEXT:
			this.modelText = val;
			break;
		default:
			break;
		}
	}
	
	@Override
	public Map<String, String> makeDataModel() {
		Map<String, String> dataModel = new HashMap<String, String>();
		dataModel.put("el", el.trim());
		dataModel.put("template", template.trim());
		dataModel.put("modelType", modelType.trim());
		dataModel.put("modelText",modelText.trim());
		dataModel.put("onBeforeRender", onBeforeRender.trim());
		dataModel.put("onAfterRender", onAfterRender.trim());
		return dataModel;
	}
	

	/**
	 * The ordinal is the element id given to the widget helpers and turned back into a constant by
	 * values()[ele].
	 */
	private enum Component {
		EL, TEMPLATE, MODEL, COLLECTION, ONBEFORERENDER, ONAFTERRENDER, MODELTEXT
	}

}
