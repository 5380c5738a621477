/*
 * Builds the command that removes a subpart from its diagram when GEF asks the host to delete it:
 * the parent edit part's model becomes the command's parent and the host's own model its child.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueDeleteCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/** 
 * @Class Name : com.bravatro.glueframework.plugin.activity.designer.policy.GlueComponentEditPolicy
 * @Description : SubPart削除Policy。
 */


public class GlueComponentEditPolicy extends ComponentEditPolicy{

    protected Command createDeleteCommand(GroupRequest deleteRequest) {

        GlueDeleteCommand command = new GlueDeleteCommand();

        // Both casts assume the host sits directly under a part whose model is a GlueDiagram and
        // that its own model is a GlueSubpart; otherwise a ClassCastException is thrown.
        command.setParent((GlueDiagram)getHost().getParent().getModel());
        command.setChild((GlueSubpart)getHost().getModel());

        return command;
    }

}
