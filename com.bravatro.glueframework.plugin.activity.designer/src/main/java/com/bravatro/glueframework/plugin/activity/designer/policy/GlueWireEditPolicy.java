/*
 * Supplies the delete command for a wire: a GlueConnectionCommand carrying only the host's wire,
 * with no source or target set.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueConnectionCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/** 
 * @Class Name : com.bravatro.glueframework.plugin.activity.designer.policy.GlueWireEditPolicy
 * @Description : line削除Policy
 */


public class GlueWireEditPolicy extends ConnectionEditPolicy {

	protected Command getDeleteCommand(GroupRequest request) {
		GlueConnectionCommand cmd = new GlueConnectionCommand();
		// The host's model must be a GlueWire or the cast throws.
		cmd.setWire((GlueWire)getHost().getModel());
		return cmd;
	}

}
