package com.bravatro.glueframework.plugin.project.startup;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Glue project plug-in. Its preference store holds the Glue Framework
 * preferences (GLUE_SDK_LOCATION ...) that the other Glue plug-ins read.
 */
public class GlueProjectPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.bravatro.glueframework.project.startup";

	private static GlueProjectPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static GlueProjectPlugin getDefault() {
		return plugin;
	}
}
