/*
 * Fills the right-click menu of a diagram viewer, graphical or outline, from the editor's action
 * registry. On each call the standard GEF groups are added first. Then each action is looked up by
 * its id and appended to its group in this order: undo/redo, delete and direct edit, the three
 * view toggles, the three diagram commands, and save.
 */
package com.bravatro.glueframework.plugin.activity.designer.editor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Activity Diagram 에디터의 Context Menu를 구성한다.
 */
public class GlueActivityContextMenuProvider extends ContextMenuProvider {

	private final ActionRegistry actionRegistry;

	/**
	 * The registry must already hold every id used in buildContextMenu, including the toggles that
	 * configureGraphicalViewer registers and the diagram commands that createActions registers.
	 */
	public GlueActivityContextMenuProvider(EditPartViewer viewer, ActionRegistry actionRegistry) {
		super(viewer);
		this.actionRegistry = actionRegistry;
	}

	public void buildContextMenu(IMenuManager menu) {
		// The groups have to exist before appendToGroup can put anything into them.
		GEFActionConstants.addStandardActionGroups(menu);

		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId());
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId());
		add(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId());
		add(menu, GEFActionConstants.GROUP_EDIT, GEFActionConstants.DIRECT_EDIT);

		add(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.TOGGLE_RULER_VISIBILITY);
		add(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.TOGGLE_GRID_VISIBILITY);
		add(menu, GEFActionConstants.GROUP_VIEW, GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY);

		// These ids are the command-type strings that GlueDiagramCommandAction uses as action ids,
		// so they match the actions registered under the same constants.
		add(menu, GEFActionConstants.GROUP_REST, GlueDiagramCommandAction.TRANSACTION_SETTING);
		add(menu, GEFActionConstants.GROUP_REST, GlueDiagramCommandAction.GENERATE_SERVICE);
		add(menu, GEFActionConstants.GROUP_REST, GlueDiagramCommandAction.GENERATE_DOCUMENT);

		add(menu, GEFActionConstants.GROUP_SAVE, ActionFactory.SAVE.getId());
	}

	private void add(IMenuManager menu, String group, String actionId) {
		menu.appendToGroup(group, actionRegistry.getAction(actionId));
	}
}
