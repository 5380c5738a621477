/*
 * Edits a wire's guard condition in place. The command is built from the host edit part's wire and
 * the guard condition text carried by the request. While the edit is in progress, the wire's label
 * is redrawn from the model.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueWireEditPart;
import com.bravatro.glueframework.plugin.activity.designer.editpart.tool.GlueDirectEditRequest;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueWireCommand;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/** 
 * @Class Name : GlueWireDirectEditPolicy
 * @Description : GlueWire Guard Condition Policy
 */


public class GlueWireDirectEditPolicy extends DirectEditPolicy {

	/**
	 * 入力されたGuard ConditionでWireを変更するCommandを作成する
	 * (@see {@link GlueDirectEditRequest})
	 */
    protected Command getDirectEditCommand(DirectEditRequest request) {
        // Casting requires a GlueDirectEditRequest; any other request type throws
        // ClassCastException.
        return new GlueWireCommand(getGlueWireEditPart().getWire(),((GlueDirectEditRequest)request).getWireGuardCondition());
    }

    /**
     * WireのラベルにGuard Conditionの内容を表示する。
     */
    protected void showCurrentEditValue(DirectEditRequest request) {
    	Label wireLabel = getGlueWireEditPart().getWireConnectionLabel();
    	// The text comes from the model, so until the command runs the label still shows the
    	// stored condition; performUpdate repaints at once.
    	wireLabel.setText(getGlueWireEditPart().getWire().getWireGuardConditionContents());
    	super.getHostFigure().getUpdateManager().performUpdate();
    }

    /**
     * GlueWireEditPartを獲得
     */
    private GlueWireEditPart getGlueWireEditPart() {
        // The host must be a GlueWireEditPart, which supplies both the wire model and its label.
        return (GlueWireEditPart)super.getHost();
    }
}
