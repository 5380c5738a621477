/*
 * Adds one bendpoint to a wire at the given index. Each execute, and so each redo, builds a fresh
 * bendpoint from the two relative dimensions.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Command to add a Bendpoints to a GlueConnection.
 */
public class GlueCreateBendpointCommand extends GlueBendpointCommand {

	/**
	 * see GlueBendpointCommand#GlueBendpointCommand(com.bravatro.glueframework.plugin.activity.model.GlueWire, int, org.eclipse.draw2d.geometry.Dimension, org.eclipse.draw2d.geometry.Dimension)
	 */
	public GlueCreateBendpointCommand(GlueWire glueWire, int index, Dimension firstNodeOffset, Dimension secondNodeOffset) {
		super(glueWire, index, firstNodeOffset, secondNodeOffset);
	}

	@Override
	public void execute() {
		super.insertBendpoint(super.makeGlueWireBendpoint());
		super.execute();
	}

	@Override
	public void undo() {
		// The inserted bendpoint is removed by position, so it must still be at the same index.
		super.undo();
		super.removeBendpoint();
	}
}
