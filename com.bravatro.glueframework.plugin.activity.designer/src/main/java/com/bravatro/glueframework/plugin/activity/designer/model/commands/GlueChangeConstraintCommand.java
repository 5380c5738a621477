package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command to move and/or resize a GlueSubpart.
 */
public class GlueChangeConstraintCommand extends Command {

	private GlueSubpart subpart;
	private Point newLocation;
	private Point oldLocation;
	private Dimension newSize;
	private Dimension oldSize;

	/**
	 * Sets the new location for the subpart being moved.
	 *
	 * @param rect the new location
	 */
	public void setLocation(Rectangle rect) {
		newLocation = rect.getLocation();
		newSize = rect.getSize();
	}

	/**
	 * Sets the subpart to be moved.
	 *
	 * @param subpart the subpart
	 */
	public void setSubpart(GlueSubpart subpart) {
		this.subpart = subpart;
	}

	/**
	 * Executes the command by remembering the subpart's current location and size and then applying the new ones.
	 * 
	 * @see org.eclipse.gef.commands.Command#execute()
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void execute() {
		// The current location and size are saved before redo applies the new ones, because redo
		// alone keeps no record of them.
		oldLocation = subpart.getLocation();
		oldSize = subpart.getSize();
		redo();
	}

	@Override
	public void redo() {
		subpart.setLocation(newLocation);
		subpart.setSize(newSize);
	}

	@Override
	public void undo() {
		subpart.setLocation(oldLocation);
		subpart.setSize(oldSize);
	}

	/**
	 * Returns either "Move" or "Resize" depending on the type of request.
	 *
	 * @see org.eclipse.gef.commands.Command#getLabel()
	 */
	@Override
	public String getLabel() {
		// oldSize is set only by execute, so this must run after it. If the size is unchanged, for
		// example 100x50 to 100x50, the label is "Move".
		if (oldSize.equals(newSize)) {
			return "Move"; //$NON-NLS-1$
		}
		return "Resize"; //$NON-NLS-1$
	}
}
