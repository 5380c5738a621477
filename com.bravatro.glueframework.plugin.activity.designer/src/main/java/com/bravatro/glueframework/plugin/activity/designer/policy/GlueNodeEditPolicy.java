/*
 * Creates and reconnects wires between subparts. Creation takes two steps:
 * getConnectionCreateCommand runs on the source node, builds a command with a fresh wire and
 * stores it as the request's start command. getConnectionCompleteCommand later runs on the target
 * node, takes that same command back and sets the target. Reconnect commands instead reuse the
 * existing wire model and set only the end that moved.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFigureFactory;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueConnectionCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueWireImpl;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/** 
 * @Class Name : com.bravatro.glueframework.plugin.activity.designer.policy.GlueNodeEditPolicy
 * @Description : Connection Edit Policy
 */



public class GlueNodeEditPolicy extends GraphicalNodeEditPolicy{
	
	protected Connection createDummyConnection(Request req) {
        // we do not need to set connection source and target as they will be provided later on
        return GlueFigureFactory.createNewWire(null);
    }

    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
        // Relies on the create step having stored a GlueConnectionCommand; the same instance is
        // returned, now with both ends set.
        GlueConnectionCommand cmd = (GlueConnectionCommand)request.getStartCommand();
        cmd.setTarget(getGlueSubpart());
        return cmd;
    }

    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        GlueConnectionCommand cmd = new GlueConnectionCommand();
        cmd.setWire(new GlueWireImpl());
        cmd.setSource(getGlueSubpart());
        // Storing the command here is what lets the completing target node find it.
        request.setStartCommand(cmd);
        return cmd;
    }

    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        GlueConnectionCommand cmd = new GlueConnectionCommand();
        // Reconnecting keeps the existing wire model, so only the moved end changes.
        cmd.setWire((GlueWire)request.getConnectionEditPart().getModel());
        cmd.setTarget(getGlueSubpart());
        return cmd;
    }

    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        GlueConnectionCommand cmd = new GlueConnectionCommand();
        cmd.setWire((GlueWire)request.getConnectionEditPart().getModel());
        cmd.setSource(getGlueSubpart());
        return cmd;
    }
    
    /**
     * The dummy wire is drawn on the scaled feedback layer, so it follows the diagram's zoom.
     */
    protected IFigure getFeedbackLayer(){
    	return super.getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
    }
    
    private GlueSubpart getGlueSubpart() {
        return (GlueSubpart)getHost().getModel();
    }
    
    
}
