/*
 * A new-file wizard with one page. init stores the workbench and selection and sets the title, and
 * addPages hands both to the page. performFinish returns the page's finish result, so the wizard
 * closes only when that result is true.
 */
package com.bravatro.glueframework.plugin.query.editor.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * New wizard for a query file; the page creates the file and opens it.
 */
public class GlueQueryEditorWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	
	private IStructuredSelection selection;
	
	private GlueQueryEditorWizardPage page;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		
		super.setWindowTitle("New Glue Query File");
	}

	@Override
	public void addPages() {
		// Relies on init having run first, since it passes the stored workbench and selection.
		page = new GlueQueryEditorWizardPage(workbench, selection);
		super.addPage(page);
	}

	@Override
	public boolean performFinish() {
		return page.finish();
	}
}
