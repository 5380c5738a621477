package com.bravatro.glueframework.plugin.activity.designer;

import com.bravatro.glueframework.schema.plugin.config.parser.GlueConfigInfo;

import java.io.InputStream;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the activity designer plug-in. It holds the Glue config read from the
 * glue-config.xml at the bundle's root.
 */
public class GlueActivityDesignerPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.bravatro.glueframework.plugin.activity.designer";

	private static GlueActivityDesignerPlugin plugin;

	private static GlueConfigInfo glueConfigInfo;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static GlueActivityDesignerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Read once, on the first call.
	 */
	public static synchronized GlueConfigInfo getGlueConfigInfo() {
		if (glueConfigInfo == null) {
			try {
				InputStream in = GlueActivityDesignerPlugin.class.getResourceAsStream("/glue-config.xml");
				try {
					glueConfigInfo = new GlueConfigInfo(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new IllegalStateException("glue-config.xml can not be read", e);
			}
		}
		return glueConfigInfo;
	}
}
