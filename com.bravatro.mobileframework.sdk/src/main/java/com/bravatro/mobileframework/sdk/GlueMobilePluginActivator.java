package com.bravatro.mobileframework.sdk;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Glue Mobile SDK plug-in. Its preference store holds the Glue Mobile
 * preferences (template.location, log.enabled).
 */
public class GlueMobilePluginActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.bravatro.mobileframework.sdk";

	private static GlueMobilePluginActivator instance;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static GlueMobilePluginActivator getInstance() {
		return instance;
	}
}
