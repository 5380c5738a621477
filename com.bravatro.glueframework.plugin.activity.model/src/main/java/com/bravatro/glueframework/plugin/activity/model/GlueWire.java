/*
 * Declares a connection between two subparts inside a diagram. It has a source and a target end
 * with attach and detach operations for each, a string ID, a guard-condition text, an
 * index-addressed list of draw2d bendpoints, and the first and last relative points of its route.
 */
package com.bravatro.glueframework.plugin.activity.model;

import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;

public interface GlueWire extends GlueObject {

	String getID();

	void setID(String newID);

	String getNewID();

	void setNewID();

	GlueSubpart getSource();

	void setSource(GlueSubpart newSource);

	GlueSubpart getTarget();

	void setTarget(GlueSubpart newTarget);

	void attachSource();

	void detachSource();

	void attachTarget();

	void detachTarget();

	GlueDiagram getGlueDiagram();

	void setGlueDiagram(GlueDiagram glueDiagram);

	void insertBendpoint(int index, Bendpoint point);

	void removeBendpoint(int index);

	List<Bendpoint> getBendpoints();

	void setBendpoint(int index, Bendpoint value);

	void setBendpoints(List<Bendpoint> bendpoints);

	String getWireGuardConditionContents();

	void setWireGuardConditionContents(String contents);

	Point getFirstRelativePoint();

	void setFirstRelativePoint(Point point);

	Point getLastRelativePoint();

	void setLastRelativePoint(Point point);

}
