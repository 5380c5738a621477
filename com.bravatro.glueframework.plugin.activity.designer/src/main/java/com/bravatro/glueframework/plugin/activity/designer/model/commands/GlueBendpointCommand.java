package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueWireBendpointImpl;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

/**
 * Superclass for commands related to altering a GlueConnection's bendpoints. Provides a place to hold the model and
 * dimension objects and delegates some method calls to the GlueConnection.
 */
public class GlueBendpointCommand extends Command {

	/** The Connection being operated upon */
	private final GlueWire glueWire;
	/** The index at which a Bendpoint will be added, removed, or replaced */
	private final int index;
	/** The first dimension to be used when creating a Bendpoint */
	private final Dimension firstDimension;
	/** The second dimension to be used when creating a Bendpoint */
	private final Dimension secondDimension;

	/**
	 * index must fit the subclass's operation on the wire's bendpoint list. get, set and remove
	 * need 0..size-1, while insert also accepts size.
	 */
	public GlueBendpointCommand(GlueWire glueWire, int index, Dimension firstDimension, Dimension secondDimension) {
		this.glueWire = glueWire;
		this.index = index;
		this.firstDimension = firstDimension;
		this.secondDimension = secondDimension;
	}

	/**
	 * Returns a new Bendpoint to be added, using the same dimensions as the current one. Allows for undo/redo.
	 * 
	 * @return the new GlueBendpoint
	 */
	protected GlueWireBendpoint makeGlueWireBendpoint() {
		// A fresh bendpoint is built on each call, so every execute, redo included, inserts a new
		// object with the same dimensions.
		GlueWireBendpoint glueBendpoint = new GlueWireBendpointImpl();
		glueBendpoint.setRelativeDimensions(firstDimension, secondDimension);
		return glueBendpoint;
	}

	protected Bendpoint getBendpoint() {
		return glueWire.getBendpoints().get(index);
	}

	protected void setBendpoint(Bendpoint bp) {
		glueWire.setBendpoint(index, bp);
	}

	protected void insertBendpoint(Bendpoint bp) {
		glueWire.insertBendpoint(index, bp);
	}

	protected void removeBendpoint() {
		glueWire.removeBendpoint(index);
	}

	/**
	 * Redo simply reruns execute, so a subclass's execute must work again after its undo.
	 */
	@Override
	public void redo() {
		execute();
	}
}
