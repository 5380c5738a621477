/*
 * Declares the start-state node of a diagram, which exposes a contents string.
 */
package com.bravatro.glueframework.plugin.activity.model;

public interface GlueInitialState extends GlueSubpart {

	String getInitialStateContents();
	
}
