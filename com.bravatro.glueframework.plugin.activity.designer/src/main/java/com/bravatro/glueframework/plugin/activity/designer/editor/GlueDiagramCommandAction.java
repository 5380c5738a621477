package com.bravatro.glueframework.plugin.activity.designer.editor;

import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueTransactionDialog;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateDocumentCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateServiceCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueTransactionCommand;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Diagram 단위 명령(Transaction Setting, Generate Service, Generate Document)을 실행하는 Action.
 * 명령은 CommandType을 담은 DirectEditRequest로 GlueDiagramDirectEditPolicy에서 얻는다.
 */
public class GlueDiagramCommandAction extends WorkbenchPartAction {

	public static final String TRANSACTION_SETTING = "Transaction Setting"; //$NON-NLS-1$
	public static final String GENERATE_SERVICE = "Generate Service"; //$NON-NLS-1$
	public static final String GENERATE_DOCUMENT = "Generate Document"; //$NON-NLS-1$

	/**
	 * @param commandType one of the three CommandType values; it is also the action's id and text
	 */
	public GlueDiagramCommandAction(GlueActivityDiagramEditor editor, String commandType) {
		super(editor);
		super.setId(commandType);
		super.setText(commandType);
	}

	protected boolean calculateEnabled() {
		return true;
	}

	public void run() {
		Shell shell = getEditor().getSite().getShell();
		if (TRANSACTION_SETTING.equals(super.getId())) {
			GlueTransactionDialog dialog = new GlueTransactionDialog(shell);
			dialog.setTransactionPropertyMap(getEditor().getGlueDiagram().getTransactionMap());
			if (dialog.open() == Window.OK && dialog.isPropertyChange()) {
				GlueTransactionCommand command = (GlueTransactionCommand) getDiagramCommand();
				command.setNewPropertyMap(dialog.getTransactionPropertyMap());
				super.execute(command);
			}
		} else {
			DirectoryDialog dialog = new DirectoryDialog(shell);
			dialog.setFilterPath(getEditor().getFile().getProject().getLocation().toOSString());
			String directory = dialog.open();
			if (directory != null)
				generate(directory);
		}
	}

	/**
	 * Writes the service XML or the document into the directory. X.glue_uml_ad is the service X.
	 * Generating changes no model, so the command runs outside the command stack.
	 */
	public void generate(String directory) {
		IFile file = getEditor().getFile();
		String serviceName = file.getFullPath().removeFileExtension().lastSegment();
		String projectName = file.getProject().getName();

		Command command = getDiagramCommand();
		if (command instanceof GlueGenerateServiceCommand) {
			GlueGenerateServiceCommand serviceCommand = (GlueGenerateServiceCommand) command;
			serviceCommand.setServiceName(serviceName);
			serviceCommand.setSelectedDirectory(directory);
			serviceCommand.setProjectName(projectName);
		} else {
			GlueGenerateDocumentCommand documentCommand = (GlueGenerateDocumentCommand) command;
			documentCommand.setServiceName(serviceName);
			documentCommand.setSelectedDirectory(directory);
			documentCommand.setProjectName(projectName);
		}
		// The commands parent their messages on the active shell, which GTK leaves empty right after
		// the directory dialog or a question of theirs closes: the editor's window takes it back.
		Shell shell = getEditor().getSite().getShell();
		Listener activate = event -> shell.forceActive();
		shell.getDisplay().addFilter(SWT.Dispose, activate);
		shell.forceActive();
		command.execute();
		shell.getDisplay().removeFilter(SWT.Dispose, activate);
	}

	private Command getDiagramCommand() {
		DirectEditRequest request = new DirectEditRequest();
		request.getExtendedData().put("CommandType", super.getId()); //$NON-NLS-1$
		GraphicalViewer viewer = (GraphicalViewer) getEditor().getAdapter(GraphicalViewer.class);
		return viewer.getContents().getCommand(request);
	}

	private GlueActivityDiagramEditor getEditor() {
		return (GlueActivityDiagramEditor) super.getWorkbenchPart();
	}
}
