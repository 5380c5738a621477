/*
 * Turns a direct edit on an activity node into a model command and refreshes the node's figure
 * while the edit is in progress. getDirectEditCommand picks between two commands depending on
 * whether the request carries an activity name. showCurrentEditValue redraws the label from the
 * model. The two private helpers cast the host's model and figure.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.editpart.tool.GlueDirectEditRequest;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueActivityFigure;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueActivityNameCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueActivityPropertyCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/** 
 * @Class Name : GlueActivityDirectEditPolicy
 * @Description : activity name直接編輯policy
 */


public class GlueActivityDirectEditPolicy extends DirectEditPolicy {

    protected Command getDirectEditCommand(DirectEditRequest request) {
    	
        GlueActivity activity = getGlueActivity();

        // The request must be a GlueDirectEditRequest; a plain DirectEditRequest fails here with
        // ClassCastException.
        GlueDirectEditRequest gerequest = (GlueDirectEditRequest)request;
        
        String activityName = gerequest.getActivityName();
        
        // Glue Activity名稱被修改的情況下、進行Command實行
        if(activityName != null && !"".equals(activityName)){
        	return new GlueActivityPropertyCommand(activity, activityName, gerequest.getActivityPropsMap());
        }else{
        	// With a null or empty activity name, only the cell editor's value is applied, as the
        	// new name; that value must be a String or the cast fails.
        	return new GlueActivityNameCommand(activity, (String) request.getCellEditor().getValue());
        }
    }

    protected void showCurrentEditValue(DirectEditRequest request) {
        GlueActivityFigure figure = getGlueActivityFigure();
        // The text comes from the model's current name, not from the request, so the figure shows
        // the stored value; performUpdate then repaints at once.
        figure.setText(getGlueActivity().getName());
        figure.getUpdateManager().performUpdate();
    }

    private GlueActivity getGlueActivity() {
        return (GlueActivity) super.getHost().getModel();
    }

    private GlueActivityFigure getGlueActivityFigure() {
        return (GlueActivityFigure) super.getHostFigure();
    }
}
