/*
 * Wizard page that proposes a numbered file name, creates the file, writes an initial query map
 * into it through the parser singleton, and opens it in an editor. A shared static counter numbers
 * the default name and advances after each successful file creation, even if writing or opening
 * fails afterwards.
 */
package com.bravatro.glueframework.plugin.query.editor.wizards;

import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

public class GlueQueryEditorWizardPage extends WizardNewFileCreationPage {

	private final IWorkbench workbench;

	/**
	 * Static, so every page instance shares it and default names run newQuery1, newQuery2 and so
	 * on across wizard runs.
	 */
	private static int count = 1;

	public GlueQueryEditorWizardPage(IWorkbench workBench,
			IStructuredSelection selection) {
		super("Glue Query Editor Wizard", selection);

		super.setTitle("Glue Query Editor");
		super.setDescription("Glue Query Editor File");

		this.workbench = workBench;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

		super.setFileName("newQuery" + (count) + "-query.glue_sql");

		super.setPageComplete(super.validatePage());
	}

	public boolean finish() {
		IFile newFile = super.createNewFile();

		// A null file means creation did not succeed, so the counter is not advanced.
		if (newFile == null)
			return false;

		try {
			GlueQueryParser.getInstance().makeXml(
					new File(newFile.getLocation().toOSString()),
					new GlueQueryMapInfo(""));

			IWorkbenchWindow dwindow = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = dwindow.getActivePage();

			// Without an active page, the file is created but not opened.
			if (page != null)
				IDE.openEditor(page, newFile, true);
		} catch (PartInitException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		count++;

		return true;
	}
}
