/*
 * Changes a wire's guard condition text as an undoable step.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.gef.commands.Command;

public class GlueWireCommand extends Command{
	private final String oldCondition;
	private final String newCondition;
	private final GlueWire wire;
	
	public GlueWireCommand(GlueWire wire, String newCondition) {
		this.wire = wire;
		this.newCondition = newCondition;
		// The old text is read when the command is created, not when it executes, and undo
		// restores exactly that text.
		this.oldCondition = wire.getWireGuardConditionContents();
	}
	
	public void execute() {
		wire.setWireGuardConditionContents(newCondition);
	}
	
	public void undo() {
		wire.setWireGuardConditionContents(oldCondition);
	}
}
