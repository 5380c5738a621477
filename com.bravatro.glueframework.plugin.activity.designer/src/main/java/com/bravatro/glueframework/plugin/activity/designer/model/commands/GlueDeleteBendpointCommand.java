package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Command to remove a Bendpoints from a GlueConnection.
 */
public class GlueDeleteBendpointCommand extends GlueBendpointCommand {

	/** The Bendpoint that was removed; held to allow for undo/redo */
	private Bendpoint bendpoint;

	/**
	 * @see GlueBendpointCommand#GlueBendpointCommand(com.bravatro.glueframework.plugin.activity.model.GlueWire, int, org.eclipse.draw2d.geometry.Dimension, org.eclipse.draw2d.geometry.Dimension)
	 */
	public GlueDeleteBendpointCommand(GlueWire glueWire, int index, Dimension dim1, Dimension dim2) {
		super(glueWire, index, dim1, dim2);
	}

	@Override
	public void execute() {
		// The removed bendpoint object is kept so undo reinserts the same instance at the same
		// index.
		bendpoint = super.getBendpoint();
		super.removeBendpoint();
		super.execute();
	}

	@Override
	public void undo() {
		// Reinsertion assumes the list is as it was right after execute, so index is still the
		// right position.
		super.undo();
		super.insertBendpoint(bendpoint);
	}
}
