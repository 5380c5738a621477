/*
 * Undoable rename of a GlueActivity. execute stores the current name before setting the new one,
 * so undo restores the exact earlier value.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueActivity;

import org.eclipse.gef.commands.Command;

public class GlueActivityNameCommand extends Command {

	private final GlueActivity activity;
	private String newName = ""; //$NON-NLS-1$
	private String oldName = ""; //$NON-NLS-1$

	public GlueActivityNameCommand(GlueActivity activity, String activityName) {
		this.activity = activity;
		// A null name is kept as the empty string.
		if (activityName != null) {
			newName = activityName;
		}
	}

	@Override
	public void execute() {
		oldName = activity.getName();
		activity.setName(newName);
	}

	@Override
	public void undo() {
		activity.setName(oldName);
	}
}
