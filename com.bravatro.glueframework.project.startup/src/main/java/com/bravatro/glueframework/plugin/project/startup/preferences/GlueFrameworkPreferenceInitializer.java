/*
 * Supplies the plugin's preference defaults by passing its preference store to
 * GlueFrameworkPreferencePage.initializeDefaults, so both code paths set the same default values.
 */
package com.bravatro.glueframework.plugin.project.startup.preferences;

import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class GlueFrameworkPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		GlueFrameworkPreferencePage.initializeDefaults(GlueProjectPlugin
				.getDefault().getPreferenceStore());
	}

}
