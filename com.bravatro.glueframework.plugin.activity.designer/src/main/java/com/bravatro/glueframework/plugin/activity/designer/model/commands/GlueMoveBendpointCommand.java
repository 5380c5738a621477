/*
 * Moves one bendpoint of a wire. execute saves the current bendpoint, stores one built by
 * makeGlueWireBendpoint, then calls the superclass execute. undo calls the superclass undo first
 * and then restores the saved point.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Dimension;

public class GlueMoveBendpointCommand extends GlueBendpointCommand {

	private Bendpoint oldBendpoint;
	
	public GlueMoveBendpointCommand(
			GlueWire wire, 
			int index,
			Dimension d1, 
			Dimension d2) {
		
		super(wire, index, d1, d2);
	}
	
	public void execute() {
		// Captured again on each execute, so a redo saves the state current at that time.
		oldBendpoint = super.getBendpoint();
		super.setBendpoint(super.makeGlueWireBendpoint());
		
		super.execute();
	}

	public void undo() {
		super.undo();
		
		super.setBendpoint(oldBendpoint);
	}
}
