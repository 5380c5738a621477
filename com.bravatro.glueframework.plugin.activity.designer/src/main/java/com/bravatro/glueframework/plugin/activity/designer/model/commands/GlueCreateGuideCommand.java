package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.impl.GlueGuide;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueRuler;

import org.eclipse.gef.commands.Command;

/**
 * Adds a new guide at the given position to a ruler.
 */
public class GlueCreateGuideCommand extends Command {

	private final GlueRuler parent;
	private final int position;
	private GlueGuide guide;

	public GlueCreateGuideCommand(GlueRuler parent, int position) {
		super("Create Guide"); //$NON-NLS-1$
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void execute() {
		// redo adds the same guide again
		if (guide == null) {
			guide = new GlueGuide();
		}
		guide.setPosition(position);
		parent.addGuide(guide);
	}

	@Override
	public void undo() {
		parent.removeGuide(guide);
	}

}
