/*
 * Startup hook that, only when glue.tests.result is set, queues a test run on the UI thread. It
 * finds the *Test classes under this bundle's tests package, filters and sorts their names, and
 * runs them with JUnit while printing each start and failure. It then writes a one-line pass/fail
 * summary to the result file and closes the workbench.
 */
package com.bravatro.glue.tests;

import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the test classes of this bundle (names ending in Test, matching the system property
 * glue.tests.filter) on the UI thread once the workbench has started, when the system property
 * glue.tests.result names the file for the summary; then closes the workbench.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		final String resultFile = System.getProperty("glue.tests.result");
		if (resultFile == null) {
			// Without the property the hook does nothing, so a normal workbench start is
			// unaffected.
			return;
		}
		final Display display = PlatformUI.getWorkbench().getDisplay();
		// earlyStartup is called off the UI thread; asyncExec runs the tests on the display
		// thread, where workbench and widget calls must happen.
		display.asyncExec(new Runnable() {
			public void run() {
				String summary;
				try {
					Result result = runTests();
					// Example: 9 tests run with 2 failures give "7 passed, 2 failed".
					summary = (result.getRunCount() - result.getFailureCount()) + " passed, "
							+ result.getFailureCount() + " failed";
				} catch (Throwable t) {
					t.printStackTrace();
					// An error while finding, loading or running the classes is reported as one
					// failure, so the result file still records a failed run.
					summary = "0 passed, 1 failed";
				}
				System.out.println("Tests: " + summary);
				try (FileWriter writer = new FileWriter(resultFile)) {
					writer.write(summary + "\n");
				} catch (Exception e) {
					e.printStackTrace();
				}
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					// save=false stops a dirty editor from prompting and holding up the close.
					window.getActivePage().closeAllEditors(false);
				}
				PlatformUI.getWorkbench().close();
			}
		});
	}

	private Result runTests() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		Pattern filter = Pattern.compile(System.getProperty("glue.tests.filter", ".*"));
		List<String> names = new ArrayList<String>();
		Enumeration<URL> entries = bundle.findEntries("com/bravatro/glue/tests", "*Test.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// The entry path /a/b/FooTest.class loses its leading slash and its suffix and becomes
			// a.b.FooTest.
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			// find rather than matches: the default ".*" keeps every name, and a filter such as
			// Model keeps any name containing it.
			if (filter.matcher(name).find()) {
				names.add(name);
			}
		}
		// Sorting fixes the run order by fully qualified name.
		Collections.sort(names);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			classes.add(bundle.loadClass(name));
		}
		JUnitCore core = new JUnitCore();
		core.addListener(new RunListener() {
			public void testStarted(Description description) {
				System.out.println("RUN  " + description.getDisplayName());
			}

			public void testFailure(Failure failure) {
				System.out.println("FAIL " + failure.getTestHeader());
				System.out.println(failure.getTrace());
			}
		});
		return core.run(classes.toArray(new Class<?>[classes.size()]));
	}
}
