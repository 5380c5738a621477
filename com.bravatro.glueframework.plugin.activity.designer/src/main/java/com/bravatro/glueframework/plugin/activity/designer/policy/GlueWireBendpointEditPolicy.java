/*
 * Translates bendpoint gestures on a wire into commands on the wire model. Create and move record
 * a bendpoint as two offsets, one from the source anchor and one from the target anchor, both in
 * the connection's relative coordinates. Delete needs only the bendpoint's index.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueCreateBendpointCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueDeleteBendpointCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueMoveBendpointCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/** 
 * @Class Name : GlueWireBendpointEditPolicy
 * @Description : GlueWire Bend Point Policy
 */



public class GlueWireBendpointEditPolicy extends BendpointEditPolicy{

	protected Command getCreateBendpointCommand(BendpointRequest request) {
        Point p = request.getLocation();
        Connection conn = super.getConnection();
        // translateToRelative changes the Point in place, converting the absolute request location
        // into the connection's coordinate system.
        conn.translateToRelative(p);

        Point ref1 = super.getConnection().getSourceAnchor().getReferencePoint();
        Point ref2 = super.getConnection().getTargetAnchor().getReferencePoint();
        conn.translateToRelative(ref1);
        conn.translateToRelative(ref2);
        // getDifference gives p minus the reference point: p (120,80), source ref (100,50) and
        // target ref (200,90) yield offsets (20,30) and (-80,-10).
        return new GlueCreateBendpointCommand(getGlueWire(request), request.getIndex(), p.getDifference(ref1), p.getDifference(ref2));
    }

    protected Command getMoveBendpointCommand(BendpointRequest request) {
        Point p = request.getLocation();
        Connection conn = super.getConnection();
        conn.translateToRelative(p);

        Point ref1 = super.getConnection().getSourceAnchor().getReferencePoint();
        Point ref2 = super.getConnection().getTargetAnchor().getReferencePoint();
        conn.translateToRelative(ref1);
        conn.translateToRelative(ref2);
        // Computed the same way as for creation, so a moved bendpoint keeps its offsets from both
        // anchors.
        return new GlueMoveBendpointCommand(getGlueWire(request), request.getIndex(), p.getDifference(ref1), p.getDifference(ref2));
    }

    protected Command getDeleteBendpointCommand(BendpointRequest request) {
        // Deleting needs no offsets, so null is passed for both.
        return new GlueDeleteBendpointCommand(getGlueWire(request), request.getIndex(),null,null);
    }

    private GlueWire getGlueWire(BendpointRequest request) {
        // The request's source is the wire's connection edit part, whose model must be a GlueWire.
        return (GlueWire)request.getSource().getModel();
    }
}
