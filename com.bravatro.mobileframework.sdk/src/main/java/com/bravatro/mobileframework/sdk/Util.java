package com.bravatro.mobileframework.sdk;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Writes to the log of the Glue Mobile SDK plug-in.
 */
public class Util {

	/**
	 * Writes the status to the plug-in's log when enabled is true.
	 */
	public static void log(boolean enabled, IStatus status) {
		if (enabled) {
			GlueMobilePluginActivator.getInstance().getLog().log(status);
		}
	}

	/**
	 * Writes an error status with the plug-in id and the throwable to the plug-in's log.
	 */
	public static void log(Throwable e) {
		log(true, new Status(IStatus.ERROR, GlueMobilePluginActivator.PLUGIN_ID, e.getMessage(), e));
	}
}
