/*
 * New-file wizard that picks one creation page by a kind string from its extension declaration,
 * adds it as its only page and hands finish to that page. setInitializationData and init must both
 * have run before addPages, because the page is built from kind, workbench and selection.
 */
package com.bravatro.mobileframework.sdk.wizards;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Hosts one GlueJS creation page; plugin.xml names the page after the class, e.g.
 * "GlueJSWizard:model".
 */
public class GlueJSWizard extends Wizard implements INewWizard, IExecutableExtension {
	private String kind;
	private IWorkbench workbench;
	private IStructuredSelection selection;
	private IGlueMobileCreationPage page;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		// The data after the colon in the class attribute, e.g. "model".
		kind = (String) data;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		// Any value other than the four listed here gets PageCreationPage.
		switch (kind) {
		case "model":
			page = new ModelCreationPage(workbench, selection);
			break;
		case "collection":
			page = new CollectionCreationPage(workbench, selection);
			break;
		case "view":
			page = new ViewCreationPage(workbench, selection);
			break;
		case "controller":
			page = new ControllerCreationPage(workbench, selection);
			break;
		default:
			page = new PageCreationPage(workbench, selection);
		}
		// The cast requires every creation page to be an IWizardPage as well.
		addPage((IWizardPage) page);
	}

	@Override
	public boolean performFinish() {
		return page.finish();
	}
}
