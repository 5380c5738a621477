package com.bravatro.glueframework.plugin.activity.designer.wizards;

import com.bravatro.glueframework.plugin.activity.designer.model.GlueModelManager;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 * 새 Activity Diagram 파일의 이름과 위치를 받는 Page. 빈 Diagram을 만들어 에디터로 연다.
 */
public class GlueActivityDiagramWizardPage extends WizardNewFileCreationPage {

	private final IWorkbench workbench;

	/**
	 * Shared by every page instance, so default names run newService1, newService2 and so on.
	 */
	private static int count = 1;

	public GlueActivityDiagramWizardPage(IWorkbench workbench, IStructuredSelection selection) {
		super("Glue Activity Diagram Wizard", selection);

		super.setTitle("Glue Activity Diagram");
		super.setDescription("Create a new Glue activity diagram file");
		super.setFileExtension("glue_uml_ad");

		this.workbench = workbench;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

		super.setFileName("newService" + count + ".glue_uml_ad");
		super.setPageComplete(super.validatePage());
	}

	/**
	 * Creates the file, writes an empty diagram into it and opens it in the diagram editor.
	 */
	public boolean finish() {
		IFile newFile = super.createNewFile();

		if (newFile == null)
			return false;

		try {
			new GlueModelManager().createGlueDiagram(newFile.getFullPath());

			IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
			if (page != null)
				IDE.openEditor(page, newFile, true);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PartInitException e) {
			e.printStackTrace();
		}

		count++;

		return true;
	}
}
