/*
 * Runs the Glue project plug-in's Java and Maven new-project wizards and its Glue Framework
 * preference page inside the workbench. It checks natures, builders, classpath, output folder and
 * user libraries, and also exercises two static helpers of the plug-in. setUp points
 * GLUE_SDK_LOCATION at the stub SDK under glue.root and turns off perspective switching; tearDown
 * deletes every project in the workspace. finishWizard fills the first Text of page one with the
 * project name and calls performFinish, while a display timer closes a shell titled "Error" if one
 * appears during the finish.
 */
package com.bravatro.glue.tests.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravatro.glueframework.plugin.project.startup.GlueProjectHelper;
import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;

/**
 * The Glue project plug-in's jobs: the two new-project wizards and the Glue Framework preference
 * page, as plugin.xml registers them.
 */
public class GlueProjectWizardTest {

	/**
	 * String concatenation: if glue.root is unset, the result starts with the text "null".
	 */
	static final String SDK = System.getProperty("glue.root") + "/stubs/glue-sdk";

	private IPreferenceStore store = GlueProjectPlugin.getDefault().getPreferenceStore();

	@Before
	public void setUp() throws Exception {
		// "never" stops project creation from switching perspective or asking about it.
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide")
				.put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "never");
		store.setValue("GLUE_SDK_LOCATION", SDK);
	}

	@After
	public void tearDown() throws Exception {
		// Deletes every workspace project, including any that another test class left behind.
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}

	/**
	 * Finishes the registered new wizard with the given id, naming the project; the result. An
	 * error dialog that the finish opens is closed.
	 */
	static boolean finishWizard(String id, String projectName) throws Exception {
		final Display display = PlatformUI.getWorkbench().getDisplay();
		// A one-element array so the anonymous Runnable sees the update; once it is set in
		// finally, a timer run still pending after the finish does nothing.
		final boolean[] finished = { false };
		// First check after 2 s, then every 500 ms. The timer stops after closing one Error shell
		// or once finish is done, so at most one error dialog is closed per call.
		display.timerExec(2000, new Runnable() {
			public void run() {
				if (finished[0]) {
					return;
				}
				for (Shell shell : display.getShells()) {
					// Error dialogs are matched by window title, not by dialog class.
					if ("Error".equals(shell.getText())) {
						shell.close();
						return;
					}
				}
				display.timerExec(500, this);
			}
		});
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard(id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		try {
			texts(wizard.getPages()[0].getControl()).get(0).setText(projectName);
			return wizard.performFinish();
		} finally {
			finished[0] = true;
			dialog.close();
		}
	}

	/**
	 * Pre-order, depth-first; the control itself counts when it is a Text, so index 0 is the first
	 * field on screen in tree order.
	 */
	static List<Text> texts(Control control) {
		List<Text> found = new ArrayList<Text>();
		if (control instanceof Text) {
			found.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(texts(child));
			}
		}
		return found;
	}

	@Test
	public void javaWizardCreatesGlueJavaProject() throws Exception {
		assertTrue(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewProjectWizard", "glueJava"));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("glueJava");
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		assertTrue(project.getFile("src/glue.properties").exists());
		List<IClasspathEntry> classpath = Arrays.asList(JavaCore.create(project).getRawClasspath());
		assertTrue(classpath.contains(JavaCore.newSourceEntry(new Path("/glueJava/src"))));
		// The project root must not be a source folder alongside src.
		assertFalse(classpath.contains(JavaCore.newSourceEntry(new Path("/glueJava"))));
		assertEquals(new Path("/glueJava/classes"), JavaCore.create(project).getOutputLocation());
	}

	@Test
	public void mavenWizardAddsM2eNatureAndBuilder() throws Exception {
		assertTrue(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewMavenProjectWizard", "glueMaven"));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("glueMaven");
		assertTrue(project.hasNature("org.eclipse.m2e.core.maven2Nature"));
		List<String> builders = new ArrayList<String>();
		for (ICommand command : project.getDescription().getBuildSpec()) {
			builders.add(command.getBuilderName());
		}
		// Exact order: the Java builder first, then the m2e builder, and no others.
		assertEquals(Arrays.asList(JavaCore.BUILDER_ID, "org.eclipse.m2e.core.maven2Builder"), builders);
		assertTrue(project.getFile("pom.xml").exists());
		assertTrue(project.getFolder("src").exists());
	}

	@Test
	public void wizardRefusesWithoutSdkLocation() throws Exception {
		store.setValue("GLUE_SDK_LOCATION", "");
		assertFalse(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewProjectWizard", "noSdk"));
		// A refused finish must not leave a project in the workspace.
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("noSdk").exists());
	}

	@Test
	public void preferencePageChecksSdkAndBuildsUserLibraries() throws Exception {
		store.setValue("GLUE_USER_LIB_SET_BOOLEAN", true);
		IPreferenceNode node = PlatformUI.getWorkbench().getPreferenceManager()
				.find("com.bravatro.glueframework.plugin.project.startup.preferences.GlueFrameworkPreferencePage");
		// createPage only instantiates the page; its widgets are built below on a throwaway shell
		// parented to the workbench window.
		node.createPage();
		PreferencePage page = (PreferencePage) node.getPage();
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		try {
			page.createControl(shell);
			Text location = texts(page.getControl()).get(0);
			// A folder inside the SDK is not accepted as the SDK location.
			type(location, SDK + "/templateFolder");
			assertFalse(page.isValid());
			// A trailing space passes validation, which trims; the libraries and the store use the
			// trimmed location too.
			type(location, SDK + " ");
			assertTrue(page.isValid());
			assertTrue(page.performOk());
		} finally {
			// Releases the page so a later lookup of this node creates a fresh one.
			node.disposeResources();
			shell.dispose();
		}
		assertEquals(SDK, store.getString("GLUE_SDK_LOCATION"));
		assertTrue(Arrays.asList(JavaCore.getUserLibraryNames()).containsAll(Arrays.asList("GLUE_CORE", "GLUE_STD")));

		assertTrue(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewProjectWizard", "withLibs"));
		List<String> jars = new ArrayList<String>();
		// The resolved classpath expands user-library containers into their jars; true skips
		// entries that cannot be resolved instead of failing.
		for (IClasspathEntry entry : JavaCore.create(ResourcesPlugin.getWorkspace().getRoot().getProject("withLibs"))
				.getResolvedClasspath(true)) {
			jars.add(entry.getPath().lastSegment());
		}
		assertTrue(jars.toString(), jars.containsAll(Arrays.asList("glue-core.jar", "glue-std.jar")));
	}

	/**
	 * setText raises only Modify, so KeyUp and FocusOut are sent by hand for any listeners bound
	 * to them.
	 */
	private static void type(Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.KeyUp, new Event());
		text.notifyListeners(SWT.FocusOut, new Event());
	}

	@Test
	public void sourcePathsListOnlySourceFolders() throws Exception {
		// "other" exists only to be referenced from "glue(1)", whose name also tests parentheses.
		assertTrue(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewProjectWizard", "other"));
		assertTrue(finishWizard("com.bravatro.glueframework.plugin.project.startup.GlueNewProjectWizard", "glue(1)"));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("glue(1)");
		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> classpath = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
		// A project entry is added so the source-path helpers must skip entries that are not
		// source folders.
		classpath.add(JavaCore.newProjectEntry(new Path("/other")));
		javaProject.setRawClasspath(classpath.toArray(new IClasspathEntry[classpath.size()]), null);

		// Compared as File objects, so separator style in the returned strings does not matter.
		List<File> expected = Arrays.asList(project.getLocation().append("src").toFile());
		assertEquals(expected, files(GlueEclipseProjectUtil.getProjectSourcePathList("glue(1)")));
		assertEquals(expected, files(Arrays.asList(GlueEclipseProjectUtil.getProjectSourcePaths("glue(1)"))));
	}

	private static List<File> files(List<String> paths) {
		List<File> files = new ArrayList<File>();
		for (String path : paths) {
			files.add(new File(path));
		}
		return files;
	}

	@Test
	public void classpathHelperEdits() {
		IClasspathEntry root = JavaCore.newSourceEntry(new Path("/p"));
		IClasspathEntry src = JavaCore.newSourceEntry(new Path("/p/src"));
		IClasspathEntry[] entries = { root };
		// Given project p, the root source entry /p is removed, leaving an empty array.
		entries = GlueProjectHelper.removeEntryFromClasspath(entries,
				ResourcesPlugin.getWorkspace().getRoot().getProject("p"));
		assertEquals(0, entries.length);
		entries = GlueProjectHelper.addEntryToClasspath(entries, src);
		// Adding {src, root} to {src} gives {src, root}: the duplicate src is not added twice.
		entries = GlueProjectHelper.addEntryToClasspath(entries, new IClasspathEntry[] { src, root });
		assertArrayEquals(new IClasspathEntry[] { src, root }, entries);
	}

}
