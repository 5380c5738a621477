/*
 * Stores the selection for a workbench action delegate. Each change replaces the stored value, and
 * a selection that is not structured fails the cast.
 */
package com.bravatro.mobileframework.sdk.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class MobileFrameworkBuildAction extends ActionDelegate {
	private IStructuredSelection _selection;

	public void selectionChanged(IAction action, ISelection selection) {
		_selection = (IStructuredSelection) selection;
	}
}
