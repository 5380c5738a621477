/*
 * Bundle activator that keeps the running instance in a static field between start and stop;
 * getDefault returns that instance, or null outside that span.
 */
package com.bravatro.mobileframework.htmleditor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the HTML editor bundle.
 */
public class HTMLPlugin extends AbstractUIPlugin {
	private static HTMLPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static HTMLPlugin getDefault() {
		return plugin;
	}
}
