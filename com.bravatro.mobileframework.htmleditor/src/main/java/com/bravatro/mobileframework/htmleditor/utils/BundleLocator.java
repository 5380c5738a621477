package com.bravatro.mobileframework.htmleditor.utils;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import com.bravatro.mobileframework.htmleditor.HTMLPlugin;

/**
 * Finds this bundle's folder on disk and the project the user works in.
 */
public class BundleLocator {
	private static final BundleLocator instance = new BundleLocator();

	private BundleLocator() {
	}

	public static BundleLocator getInstance() {
		return instance;
	}

	/**
	 * The project of the first selected element, else of the active editor's input; null when
	 * there is neither.
	 */
	public IProject getCurrentProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return null;
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection) {
			IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
			if (resource != null)
				return resource.getProject();
		}
		IEditorPart editor = window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
		if (editor != null) {
			IResource resource = Adapters.adapt(editor.getEditorInput(), IResource.class);
			if (resource != null)
				return resource.getProject();
		}
		return null;
	}

	/**
	 * This bundle's folder, ending in a separator.
	 */
	public String getBundleFilePath() {
		try {
			return FileLocator.getBundleFile(HTMLPlugin.getDefault().getBundle()).getAbsolutePath() + File.separator;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
