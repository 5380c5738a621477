/*
 * Moves a guide as an undoable command. execute adds the stored delta to the current position and
 * undo subtracts it.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.impl.GlueGuide;

import org.eclipse.gef.commands.Command;

/**
 * Moves a guide by a distance along its ruler.
 */
public class GlueMoveGuideCommand extends Command {

	private final GlueGuide guide;
	private final int pDelta;

	public GlueMoveGuideCommand(GlueGuide guide, int pDelta) {
		super("Move Guide"); //$NON-NLS-1$
		this.guide = guide;
		this.pDelta = pDelta;
	}

	@Override
	public void execute() {
		guide.setPosition(guide.getPosition() + pDelta);
	}

	@Override
	public void undo() {
		// For example, at position 40 with a delta of 15, execute gives 55 and undo returns the
		// guide to 40.
		guide.setPosition(guide.getPosition() - pDelta);
	}

}
