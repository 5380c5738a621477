package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command to handle the deletions of a GlueSubpart. A deleted GlueSubpart can be undeleted.
 */
public class GlueDeleteCommand extends Command {

	/** GlueDiagram from which the Node will be removed */
	private GlueDiagram parent;
	/** GlueSubpart to remove from the GlueDiagram */
	private GlueSubpart child;

	/** GlueWire to be removed, along with the GlueSubpart */
	private final List<GlueWire> sourceConnections = new ArrayList<GlueWire>();
	/** GlueWire to be removed, along with the GlueSubpart */
	private final List<GlueWire> targetConnections = new ArrayList<GlueWire>();

	/** Holds the index of the GlueSubpart before it was deleted, for undo/redo */
	private int index = -1;

	public GlueDeleteCommand() {
		super("Delete GlueSubpart"); //$NON-NLS-1$
	}

	@Override
	public void execute() {
		// Wires are handled before the child is removed. The index is read just before removeChild
		// so undo can put the child back at the same position.
		parent.removeWireInChild(child);
		deleteConnections(child);
		index = parent.getChildren().indexOf(child);
		parent.removeChild(child);
	}

	@Override
	public void redo() {
		execute();
	}


	public void setParent(GlueDiagram diagram) {
		parent = diagram;
	}

	public void setChild(GlueSubpart glueSubpart) {
		child = glueSubpart;
	}

	@Override
	public void undo() {
		// The child is restored before its wires are reattached and put back into the diagram.
		parent.addChild(child, index);
		restoreConnections();
	}

	private void deleteConnections(GlueSubpart glueSubpart) {
		// addAll appends to the list. The lists are emptied only in restoreConnections, so each
		// execute after an undo starts from empty lists.
		sourceConnections.addAll(glueSubpart.getSourceConnections());
		for (GlueWire glueWire : sourceConnections) {
			glueWire.detachSource();
			glueWire.detachTarget();
		}
		targetConnections.addAll(glueSubpart.getTargetConnections());
		for (GlueWire glueWire : targetConnections) {
			glueWire.detachSource();
			glueWire.detachTarget();
		}
	}

	private void restoreConnections() {
		for (GlueWire glueWire : sourceConnections) {
			// A wire is added back only if it is missing, so the diagram's wire list gets no
			// duplicates.
			if (!parent.getWires().contains(glueWire)) {
				parent.getWires().add(glueWire);
			}
			glueWire.attachSource();
			glueWire.attachTarget();
		}
		// Emptied so a later redo collects the current connections afresh rather than piling onto
		// the old ones.
		sourceConnections.clear();
		for (GlueWire glueWire : targetConnections) {
			if (!parent.getWires().contains(glueWire)) {
				parent.getWires().add(glueWire);
			}
			glueWire.attachSource();
			glueWire.attachTarget();
		}
		targetConnections.clear();
	}
}
