/*
 * Connects the new-file page to a workbench wizard. init stores the workbench and the selection,
 * addPages passes both to the page, and performFinish returns the page's result, which decides
 * whether the wizard closes.
 */
package com.bravatro.glueframework.plugin.activity.designer.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * File > New > Other 의 Glue Activity Diagram 생성 Wizard.
 */
public class GlueActivityDiagramWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;
	private GlueActivityDiagramWizardPage page;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		super.setWindowTitle("New Glue Activity Diagram");
	}

	public void addPages() {
		page = new GlueActivityDiagramWizardPage(workbench, selection);
		super.addPage(page);
	}

	public boolean performFinish() {
		return page.finish();
	}
}
