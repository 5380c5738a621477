/*
 * Holds the plug-in activator, reachable through a static accessor, and the preference keys under
 * which the JDBC test settings are stored.
 */
package com.bravatro.glueframework.plugin.query.editor.designer;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class GlueQueryEditorPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.bravatro.glueframework.plugin.query.editor.designer";
	
	/**
	 * The field editors on the preference page bind to the store through these keys.
	 */
	public static final String GLUE_DRIVER_PATH = "GLUE_DRIVER_PATH";
	
	public static final String GLUE_CLASS_NAME = "GLUE_CLASS_NAME";
	
	public static final String GLUE_CONNECTION_URL = "GLUE_CONNECTION_URL";
	
	public static final String GLUE_USER_NAME = "GLUE_USER_NAME";
	
	public static final String GLUE_PASSWORD = "GLUE_PASSWORD";
	
	// The shared instance
	private static GlueQueryEditorPlugin plugin;
	
	/**
	 * The constructor
	 */
	public GlueQueryEditorPlugin() {
		// Only the first instance built is kept, so getDefault returns null until the activator
		// has been constructed.
		if(plugin == null) {
			plugin = this;
		}
	}

	public static GlueQueryEditorPlugin getDefault() {
		return plugin;
	}
}
