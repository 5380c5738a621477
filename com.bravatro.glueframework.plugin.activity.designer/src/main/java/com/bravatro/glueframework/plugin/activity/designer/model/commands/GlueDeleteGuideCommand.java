package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.impl.GlueGuide;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueRuler;

import org.eclipse.gef.commands.Command;

/**
 * Deletes a GlueGuide.
 */
public class GlueDeleteGuideCommand extends Command {

	/**
	 * Parent and guide are fixed at construction, so execute, undo and the inherited redo always
	 * act on the same pair.
	 */
	private final GlueRuler parent;
	private final GlueGuide guide;

	/**
	 * Instantiate a command that can delete the given guide.
	 *
	 * @param parent
	 *            the guide's parent
	 * @param guide
	 *            the guide to be deleted
	 */
	public GlueDeleteGuideCommand(GlueRuler parent, GlueGuide guide) {
		super("Delete Guide"); //$NON-NLS-1$
		this.parent = parent;
		this.guide = guide;
	}

	/**
	 * Removes the guide from its parent.
	 */
	@Override
	public void execute() {
		parent.removeGuide(guide);
	}

	/**
	 * Undoes this command by adding the guide back to its original parent.
	 */
	@Override
	public void undo() {
		// The guide goes back through addGuide on the same ruler it was removed from.
		parent.addGuide(guide);
	}

}
