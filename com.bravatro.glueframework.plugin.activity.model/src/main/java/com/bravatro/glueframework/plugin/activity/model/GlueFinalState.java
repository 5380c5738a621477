/*
 * Declares the end-state node of a diagram, which exposes a contents string.
 */
package com.bravatro.glueframework.plugin.activity.model;

public interface GlueFinalState extends GlueSubpart {

	String getFinalStateContents();
}
