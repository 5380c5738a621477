/*
 * Defines a node on a glue diagram: its ID, position, size, icon and the wires entering and
 * leaving it. A diagram owns its subparts in a containment list, and GlueDiagram.removeWireInChild
 * reads getInputs and getOutputs to drop a subpart's wires.
 */
package com.bravatro.glueframework.plugin.activity.model;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Image;

public interface GlueSubpart extends GlueObject {

	/**
	 * Property names fired when the size or location changes.
	 */
	String ID_SIZE = "size";

	String ID_LOCATION = "location";

	/**
	 * Returns the diagram whose children list contains this subpart, kept in step by that list's
	 * inverse reference.
	 */
	GlueDiagram getGlueDiagram();

	String getID();

	void setID(String newID);

	Point getLocation();

	void setLocation(Point newLocation);

	Dimension getSize();

	void setSize(Dimension newSize);

	/**
	 * Called on each child by GlueDiagram.initWireToChildren.
	 */
	void initWires();

	void connectInput(GlueWire wire);

	void connectOutput(GlueWire wire);

	void disconnectInput(GlueWire wire);

	void disconnectOutput(GlueWire wire);

	EList<GlueWire> getInputs();

	EList<GlueWire> getOutputs();

	EList<GlueWire> getConnections();

	EList<GlueWire> getSourceConnections();

	EList<GlueWire> getTargetConnections();

	Image getIconImage();

	boolean isPropertySet();
}
