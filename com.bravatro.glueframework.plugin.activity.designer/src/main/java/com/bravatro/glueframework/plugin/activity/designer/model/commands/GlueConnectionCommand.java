/*
 * Undoable reconnection of a GlueWire's source, target or both, or its removal when neither end is
 * set. setWire must be called first, because it records the wire's original endpoints that undo
 * restores. A non-null new endpoint is detached, replaced and reattached, and the wire takes that
 * endpoint's diagram.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.gef.commands.Command;

public class GlueConnectionCommand extends Command {

	// 모델 갱신을 위해 필요한 변수
	private GlueSubpart source, target;
	private GlueWire wire;
	private GlueSubpart oldSource, oldTarget;

	public GlueConnectionCommand() {
		super("Wire Connection"); //$NON-NLS-1$
	}

	@Override
	public void execute() {
		if (source != null) {
			wire.detachSource();
			wire.setSource(source);
			wire.attachSource();
			wire.setGlueDiagram(source.getGlueDiagram());
		}
		if (target != null) {
			wire.detachTarget();
			wire.setTarget(target);
			wire.attachTarget();
			wire.setGlueDiagram(target.getGlueDiagram());
		}
		// With no new endpoint, the wire is unhooked at both ends and removed from its diagram's
		// wire list.
		if (source == null && target == null) {
			wire.detachSource();
			wire.detachTarget();
			wire.setTarget(null);
			wire.setSource(null);
			wire.getGlueDiagram().getWires().remove(wire);
		}
	}

	@Override
	public String getLabel() {
		return "Connection Change"; //$NON-NLS-1$
	}

	public void setSource(GlueSubpart newSource) {
		source = newSource;
	}

	public void setTarget(GlueSubpart newTarget) {
		target = newTarget;
	}

	public void setWire(GlueWire w) {
		wire = w;
		oldSource = w.getSource();
		oldTarget = w.getTarget();
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		// A wire that execute took out of its diagram goes back into the diagram's wires.
		if (source == null && target == null) {
			wire.setGlueDiagram(oldSource.getGlueDiagram());
		}
		// Storing the current endpoints makes a later redo reapply them. For example, with only a
		// new target T2 set, undo sets source to the unchanged old source S, so redo reattaches S
		// and T2.
		source = wire.getSource();
		target = wire.getTarget();
		wire.detachSource();
		wire.detachTarget();
		wire.setSource(oldSource);
		wire.setTarget(oldTarget);
		wire.attachSource();
		wire.attachTarget();
	}
}
