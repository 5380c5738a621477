/*
 * Static builders for activity and wire figures. A bendable wire gets a triangular arrowhead at
 * its target and, unless it starts at an initial state, an opaque label showing its guard
 * condition.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.swt.graphics.Color;

public class GlueFigureFactory {

	public static GlueActivityFigure createActivityFigure(Color color) {
		return new GlueActivityFigure(color);
	}
		
	public static GlueLineConnection createNewBendableWire(GlueWire wire) {
		GlueLineConnection conn = new GlueLineConnection();
		PolygonDecoration arrow = new PolygonDecoration();
		arrow.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		// The arrow template is scaled to 8 px along the line and 4 px across it.
		arrow.setScale(8, 4);
		conn.setTargetDecoration(arrow);
		
		if(!(wire.getSource() instanceof GlueInitialState)){
			Label connectionLabel = new Label(wire.getWireGuardConditionContents());
			connectionLabel.setOpaque(true);
			// The label sits at the midpoint of the segment whose index is half the bendpoint
			// count. With 0 bendpoints that is the only segment, and with 2 bendpoints it is
			// segment 1 of 3, the middle one.
			conn.add(connectionLabel, new MidpointLocator(conn, wire.getBendpoints().size()/2));
			
		}
		return conn;
	}
	
	public static GlueLineConnection createNewWire(GlueWire wire) {
		GlueLineConnection conn = new GlueLineConnection();
		conn.setWireID(null);
		return conn;
	}
}
