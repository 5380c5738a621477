/*
 * Undoable change of an activity's name and property map together. execute stores both current
 * values before replacing them, and undo puts both back.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueActivity;

import java.util.Map;

import org.eclipse.gef.commands.Command;

public class GlueActivityPropertyCommand extends Command {

	private final GlueActivity activity;
	private final Map<String, String> newPropertyMap;
	private String newName = ""; //$NON-NLS-1$
	private String oldName = ""; //$NON-NLS-1$
	private Map<String, String> oldPropertyMap;

	public GlueActivityPropertyCommand(GlueActivity activity, String activityName, Map<String, String> propertyMap) {
		this.activity = activity;
		if (activityName != null) {
			newName = activityName;
		}
		// Unlike the name, the map is kept as given, without a null check.
		this.newPropertyMap = propertyMap;
	}

	@Override
	public void execute() {
		this.oldName = activity.getName();
		// Holds whatever object getPropertyMap returns at execute time.
		this.oldPropertyMap = activity.getPropertyMap();
		activity.setName(this.newName);
		activity.setPropertyMap(this.newPropertyMap);
	}

	@Override
	public void undo() {
		activity.setName(this.oldName);
		activity.setPropertyMap(this.oldPropertyMap);
	}
}
