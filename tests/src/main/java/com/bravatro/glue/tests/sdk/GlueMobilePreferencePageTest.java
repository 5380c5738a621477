/*
 * The page is found in the extension registry by its display name, built through its class
 * attribute and given a hidden child shell to draw into. The test then fills in its text field and
 * first check box, runs performOk and reads the plug-in's store. The finally block resets both
 * keys and disposes the shell.
 */
package com.bravatro.glue.tests.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.bravatro.mobileframework.sdk.GlueMobilePluginActivator;

/**
 * Window > Preferences > Glue Mobile as plugin.xml registers it: the template folder and the log
 * switch typed in are stored in the plug-in's preference store.
 */
public class GlueMobilePreferencePageTest {

	@Test
	public void pageStoresTemplateLocationAndLogSwitch() throws Exception {
		IConfigurationElement element = null;
		// If several pages carry this name, the last one found is used.
		for (IConfigurationElement page : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages")) {
			if ("Glue Mobile".equals(page.getAttribute("name"))) {
				element = page;
			}
		}
		IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) element.createExecutableExtension("class");
		page.init(PlatformUI.getWorkbench());
		// The page's controls live in their own shell, so disposing it cleans up every one of
		// them.
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		IPreferenceStore store = GlueMobilePluginActivator.getInstance().getPreferenceStore();
		try {
			page.createControl(shell);
			Composite control = (Composite) page.getControl();
			((Text) find(control, Text.class)).setText("/tmp/mobile-templates");
			Button log = (Button) find(control, Button.class);
			// setSelection sends no event, so the Selection notify lets the page's listener see
			// the change.
			log.setSelection(true);
			log.notifyListeners(SWT.Selection, null);
			assertTrue(page.performOk());

			assertEquals("/tmp/mobile-templates", store.getString("template.location"));
			assertTrue(store.getBoolean("log.enabled"));
		} finally {
			// Both keys go back to their defaults so later tests do not see the values stored
			// here.
			store.setToDefault("template.location");
			store.setToDefault("log.enabled");
			shell.dispose();
		}
	}

	/** The first control of the class with SWT.CHECK style, or any style for other classes. */
	private static Control find(Composite composite, Class<?> type) {
		// Depth-first, in child order. Push buttons are skipped because only Buttons with the
		// CHECK bit match.
		for (Control child : composite.getChildren()) {
			if (type.isInstance(child) && (type != Button.class || (child.getStyle() & SWT.CHECK) != 0)) {
				return child;
			}
			if (child instanceof Composite && find((Composite) child, type) != null) {
				return find((Composite) child, type);
			}
		}
		return null;
	}
}
