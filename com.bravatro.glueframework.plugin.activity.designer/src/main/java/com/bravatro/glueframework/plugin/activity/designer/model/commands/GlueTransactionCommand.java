/*
 * Replaces a diagram's transaction map as an undoable step. setNewPropertyMap must be called
 * before execute, or a null map is set.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;

import java.util.Map;

import org.eclipse.gef.commands.Command;

public class GlueTransactionCommand extends Command {
	private Map<String, String> oldPropertyMap;
	private Map<String, String> newPropertyMap;
	private final GlueDiagram diagram;

	public GlueTransactionCommand(GlueDiagram diagram) {
		this.diagram = diagram;
	}

	public void execute() {
		// Whatever getTransactionMap returns is kept as it is, for undo to restore.
		oldPropertyMap = diagram.getTransactionMap();
		diagram.setTransactionMap(newPropertyMap);
	}
	
	public void undo() {
		diagram.setTransactionMap(oldPropertyMap);
	}
	
	public void setNewPropertyMap(Map<String, String> newPropertyMap) {
		this.newPropertyMap = newPropertyMap;
	}
}
