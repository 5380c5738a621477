/*
 * Declares the root container of an activity diagram. It holds child subparts and the wires
 * between them, returns a ruler for a given orientation, and stores view settings (zoom, ruler
 * visibility, grid, snap) and a string map.
 */
package com.bravatro.glueframework.plugin.activity.model;

import com.bravatro.glueframework.plugin.activity.model.impl.GlueRuler;

import java.util.Map;

import org.eclipse.emf.common.util.EList;

public interface GlueDiagram extends GlueSubpart {

	void addChild(GlueSubpart child);

	void addChild(GlueSubpart child, int index);

	void removeChild(GlueObject child);

	void removeWireInChild(GlueSubpart child);

	EList<GlueSubpart> getChildren();

	EList<GlueWire> getWires();

	/**
	 * In GlueDiagramImpl this asks each current child to set up its own wires, and it does nothing
	 * when there are no children.
	 */
	void initWireToChildren();

	GlueRuler getRuler(int orientation);

	double getZoom();

	void setZoom(double zoom);

	boolean isRulerVisibility();

	void setRulerVisibility(boolean rulerVisibility);

	boolean isGridEnabled();

	void setGridEnabled(boolean gridEnabled);

	boolean isSnapToGeometryEnabled();

	void setSnapToGeometry(boolean snapToGeometry);
	
	Map<String, String> getTransactionMap();

	void setTransactionMap(Map<String, String> transactionMap);
}
