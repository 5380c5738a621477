/*
 * Edits a wire's guard condition with a JFace input dialog. On OK with changed text, it runs the
 * edit part's command for a GlueDirectEditRequest on the viewer's command stack. The condition is
 * read once, at construction, and is both the dialog's starting text and the baseline for the
 * change check. show marks the edit dirty and fills the request before commit. Because commit
 * clears the request, showFeedback then works on a new, empty one.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart.tool;

import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueWireEditPart;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class GlueWireEditManager {
	
	private final GlueWireEditPart source;
	private final String wireGuardCondition;
	
	private boolean showingFeedback = false;
	private boolean committing = false;

	private boolean dirty = false;
	private GlueDirectEditRequest request;
	
	public GlueWireEditManager(GlueWireEditPart source) {
		this.source = source;
		this.wireGuardCondition = source.getWire().getWireGuardConditionContents();
	}

	public void show() {
		Shell shell = source.getViewer().getControl().getShell();
		// With a null validator, any text is accepted, including an empty string.
		InputDialog inputDialog = new InputDialog(shell, "Transition Condition Setting", "Transition Condition : ", wireGuardCondition, null);
		inputDialog.open();
		if ((inputDialog.getReturnCode() == Window.OK)
				&& isWireLabelChanged(inputDialog.getValue())) {
			dirty = true;			
			getGlueDirectEditRequest().setWireGuardCondition(inputDialog.getValue());
			commit();
			showFeedback();
		}
	}

	
	private void commit() {
		// If commit is already running, a nested call returns at once, so the command is not
		// executed twice.
		if (committing)
			return;
		committing = true;
		try {
			eraseFeedback();
			if (dirty) {
				CommandStack stack = source.getViewer().getEditDomain()
						.getCommandStack();
				stack.execute(source.getCommand(getGlueDirectEditRequest()));
			}
		} finally {
			eraseFeedback();
			request = null;
			dirty = false;
			committing = false;

		}
	}

	
	private boolean isWireLabelChanged(String newWireLabel) {
		// Text identical to the snapshot counts as no change, so OK with unchanged text runs no
		// command.
		if (wireGuardCondition.equals(newWireLabel)) {
			return false;
		}
		return true;
	}

	private void showFeedback() {
		showingFeedback = true;
		source.showSourceFeedback(getGlueDirectEditRequest());
	}

	private void eraseFeedback() {
		if (showingFeedback) {
			source.eraseSourceFeedback(getGlueDirectEditRequest());
			showingFeedback = false;
		}
	}

	private GlueDirectEditRequest getGlueDirectEditRequest() {
		if (request == null)
			request = new GlueDirectEditRequest();
		return request;
	}

}
