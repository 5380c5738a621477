package com.bravatro.glueframework.plugin.activity.designer.policy;

import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Shows the end handles of a selected wire and lets the user drag them to reconnect it.
 */
public class GlueWireEndpointEditPolicy extends ConnectionEndpointEditPolicy {
}
