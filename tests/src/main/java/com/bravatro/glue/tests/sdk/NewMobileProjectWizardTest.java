/*
 * Drives the Glue Mobile new-project wizards from the workbench's new-wizard registry, filling in
 * only the project name and calling performFinish. It then checks the created project's files,
 * natures, output folder, raw classpath and any message dialogs that appeared. finish records each
 * project name for tearDown to delete. While the wizard finishes, finish runs a repeating display
 * timer that closes MessageDialog shells and keeps their label text in dialogMessages, which the
 * tests compare with "[]" or an expected error. setUp saves the Glue SDK location and resets the
 * template location; tearDown restores both and undefines GLUE_CORE, so each test may change them
 * freely.
 */
package com.bravatro.glue.tests.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravatro.glue.tests.designer.DialogCloser;
import com.bravatro.mobileframework.sdk.GlueMobilePluginActivator;
import com.bravatro.mobileframework.sdk.wizards.GlueMobileModelCreationPage;

/**
 * The three Glue Mobile new-project wizards as plugin.xml registers them, run to finish.
 */
public class NewMobileProjectWizardTest {

	/**
	 * Base wizard id; the Glue Java and Maven variants are registered under this id plus
	 * ".glue_java" and ".glue_maven".
	 */
	private static final String WIZARD = "com.bravatro.mobileframework.sdk.wizards.NewMobileProjectWizard";
	/**
	 * Instance-scope node of the Glue project plug-in, which holds GLUE_SDK_LOCATION.
	 */
	private static final String GLUE_PREFS = "com.bravatro.glueframework.project.startup";
	/**
	 * The exact nature set every created project must have; assertNatures adds the m2e nature for
	 * Maven projects.
	 */
	private static final String[] WEB_NATURES = { JavaCore.NATURE_ID, "org.eclipse.jem.workbench.JavaEMFNature",
			"org.eclipse.wst.common.modulecore.ModuleCoreNature", "org.eclipse.wst.common.project.facet.core.nature",
			"org.eclipse.wst.jsdt.core.jsNature" };

	/**
	 * Label texts of closed message dialogs, in the order found; JUnit makes a new test instance
	 * per method, so each test starts empty.
	 */
	private final List<String> dialogMessages = new ArrayList<String>();
	/**
	 * Filled before a wizard runs, so a project is listed for deletion even when its finish fails.
	 */
	private final List<IProject> projects = new ArrayList<IProject>();
	/**
	 * Null when no location was set; restoring null removes the key again.
	 */
	private String oldSdkLocation;

	@Before
	public void setUp() {
		// Read from the raw node rather than a preference store, so an absent key stays null
		// instead of becoming a default.
		oldSdkLocation = glueNode().get("GLUE_SDK_LOCATION", null);
		// "always" makes project creation switch perspective without asking;
		// plainProjectGetsBasicTemplateNaturesAndClasspath checks the Java perspective is active.
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide").put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "always");
		store().setValue("template.location", "");
	}

	@After
	public void tearDown() throws Exception {
		// Runs before deleting projects; a null saved value removes the key that a test may have
		// set.
		setSdkLocation(oldSdkLocation);
		store().setToDefault("template.location");
		for (IProject project : projects) {
			// Deletes the contents on disk too and forces the delete, so later runs can reuse the
			// same names.
			project.delete(true, true, null);
		}
		// Undoes the GLUE_CORE library that
		// glueJavaProjectGetsBothTemplatesAndDefinedUserLibraries defines.
		setUserLibrary("GLUE_CORE", false);
	}

	@Test
	public void plainProjectGetsBasicTemplateNaturesAndClasspath() throws Exception {
		IProject project = createProject(WIZARD, "mobilePlain");

		assertEquals("[]", dialogMessages.toString());
		assertTrue(project.isOpen());
		assertNatures(project, false);
		assertTrue(project.getFile("www/index.html").exists());
		assertTrue(project.getFile("www/js/app.js").exists());
		assertTrue(project.getFile("www/css/app.css").exists());
		assertTrue(project.getFolder("src").exists());
		IJavaProject javaProject = JavaCore.create(project);
		assertEquals(new Path("/mobilePlain/classes"), javaProject.getOutputLocation());
		// The list's order matters: JRE container first, then the source folder, with no other
		// entries.
		assertEquals(Arrays.asList("org.eclipse.jdt.launching.JRE_CONTAINER", "/mobilePlain/src"),
				pathsOf(javaProject.getRawClasspath()));
		assertEquals("org.eclipse.jdt.ui.JavaPerspective",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
	}

	@Test
	public void templateLocationPreferenceReplacesBasicTemplate() throws Exception {
		File folder = Files.createTempDirectory("mobile-template").toFile();
		Files.write(new File(folder, "own.txt").toPath(), "own".getBytes());
		store().setValue("template.location", folder.getPath());

		IProject project = createProject(WIZARD, "mobileOwnTemplate");

		assertTrue(project.getFile("own.txt").exists());
		// The custom folder replaces the basic template rather than being merged with it.
		assertFalse(project.getFile("www/index.html").exists());
	}

	@Test
	public void glueJavaProjectGetsBothTemplatesAndDefinedUserLibraries() throws Exception {
		// GLUE_CORE gets an empty container while GLUE_STD is left undefined, so the expected
		// classpath lists GLUE_CORE only.
		setSdkLocation(sdkFolder());
		setUserLibrary("GLUE_CORE", true);
		setUserLibrary("GLUE_STD", false);

		IProject project = createProject(WIZARD + ".glue_java", "mobileGlueJava");

		assertEquals("[]", dialogMessages.toString());
		assertNatures(project, false);
		assertTrue(project.getFile("www/index.html").exists());
		assertTrue(project.getFile("src/glue.properties").exists());
		IJavaProject javaProject = JavaCore.create(project);
		assertEquals(new Path("/mobileGlueJava/classes"), javaProject.getOutputLocation());
		assertEquals(Arrays.asList("org.eclipse.jdt.launching.JRE_CONTAINER",
				"org.eclipse.jdt.USER_LIBRARY/GLUE_CORE", "/mobileGlueJava/src"), pathsOf(javaProject.getRawClasspath()));
	}

	@Test
	public void glueMavenProjectGetsMavenNatureAndNoClasspath() throws Exception {
		setSdkLocation(sdkFolder());

		IProject project = createProject(WIZARD + ".glue_maven", "mobileGlueMaven");

		assertEquals("[]", dialogMessages.toString());
		assertNatures(project, true);
		assertTrue(project.getFile("src/main/webapp/index.html").exists());
		assertTrue(project.getFile("pom.xml").exists());
		assertTrue(project.getFile("src/main/resources/glue.properties").exists());
		// A Maven project gets no .classpath file.
		assertFalse(project.getFile(".classpath").exists());
	}

	@Test
	public void glueProjectWithoutSdkLocationShowsError() throws Exception {
		setSdkLocation(null);

		// Built here rather than through createProject, because createProject asserts that finish
		// succeeds.
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(WIZARD + ".glue_java").createWizard();
		assertFalse(finish(wizard, "mobileNoSdk"));

		assertEquals("[GlueSDK Location is required : please set Glue Framework preference]", dialogMessages.toString());
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("mobileNoSdk").getFile("www/index.html").exists());
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("mobileNoSdk").exists());

		// Reusing the same name after the failed attempt shows that nothing was left behind to
		// block it.
		setSdkLocation(sdkFolder());
		assertTrue(createProject(WIZARD + ".glue_java", "mobileNoSdk").getFile("www/index.html").exists());
	}

	@Test
	public void templateFileThatCannotBeReadShowsError() throws Exception {
		File folder = Files.createTempDirectory("mobile-template").toFile();
		// A link to a file that does not exist: the folder lists gone.txt, but reading it fails.
		Files.createSymbolicLink(new File(folder, "gone.txt").toPath(), new File(folder, "missing.txt").toPath());
		store().setValue("template.location", folder.getPath());

		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(WIZARD).createWizard();
		assertFalse(finish(wizard, "mobileBrokenTemplate"));

		// The whole message list is passed as the failure text, so a failing run shows what was
		// captured.
		assertTrue(dialogMessages.toString(), dialogMessages.toString().contains("gone.txt"));
	}

	@Test
	public void modelPageFillsFileFromBundleTemplate() throws Exception {
		final IProject project = createProject(WIZARD, "mobileModel");
		final GlueMobileModelCreationPage page = new GlueMobileModelCreationPage(PlatformUI.getWorkbench(),
				new StructuredSelection(project));
		// Minimal host wizard for the single page, with finish delegated to page.finish.
		Wizard wizard = new Wizard() {
			public void addPages() {
				addPage(page);
			}

			public boolean performFinish() {
				return page.finish();
			}
		};
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// create builds the page controls before the page is read or finished.
		dialog.create();
		IFile file;
		DialogCloser closer = new DialogCloser();
		try {
			file = project.getFile(page.getFileName());
			assertTrue(wizard.performFinish());
		} finally {
			closer.stop();
			dialog.close();
			// false closes any open editors without saving them.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		}
		assertTrue(file.isSynchronized(IResource.DEPTH_ZERO));
		InputStream in = file.getContents();
		try {
			// Expected bytes of the bundled model template, compared exactly, tabs and newlines
			// included.
			assertEquals("Glue.Model.extend({\n\tidAttribute : 'id'\n});\n", new String(in.readAllBytes(), "UTF-8"));
		} finally {
			in.close();
		}
	}

	private IProject createProject(String wizardId, String name) throws Exception {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardId).createWizard();
		assertTrue(finish(wizard, name));
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Fills the project name in the wizard's page and finishes it; any message dialog it opens is
	 * closed and its message kept in dialogMessages.
	 */
	private boolean finish(IWorkbenchWizard wizard, String name) {
		// Recorded before the wizard runs, so tearDown deletes the project even if finish fails
		// partway.
		projects.add(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		// Non-null only on the UI thread, which is where this code must run.
		final Display display = Display.getCurrent();
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		// performFinish can open a modal dialog whose event loop runs timers. This runnable is
		// then what keeps the test from blocking: each run records and closes every MessageDialog
		// shell and schedules itself again 100 ms later.
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// JFace windows store themselves as their shell's data, which is how a
					// MessageDialog is recognised here.
					if (shell.getData() instanceof MessageDialog) {
						collectLabels(shell, dialogMessages);
						((MessageDialog) shell.getData()).close();
					}
				}
				display.timerExec(100, this);
			}
		};
		try {
			// The first Text on the first page is taken to be the project-name field.
			firstText((Composite) wizard.getPages()[0].getControl()).setText(name);
			display.timerExec(100, closer);
			return wizard.performFinish();
		} finally {
			// A negative delay cancels the pending run, so the closer stops once finish returns or
			// throws.
			display.timerExec(-1, closer);
			dialog.close();
		}
	}

	/**
	 * Depth-first, in child order; labels with empty text, such as an icon-only label, are
	 * skipped.
	 */
	private static void collectLabels(Composite composite, List<String> texts) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Label && !((Label) child).getText().isEmpty()) {
				texts.add(((Label) child).getText());
			} else if (child instanceof Composite) {
				collectLabels((Composite) child, texts);
			}
		}
	}

	/**
	 * Pre-order search that returns the first Text found, or null when the subtree has none.
	 */
	private static Text firstText(Composite composite) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Text) {
				return (Text) child;
			}
			if (child instanceof Composite && firstText((Composite) child) != null) {
				return firstText((Composite) child);
			}
		}
		return null;
	}

	/**
	 * Both arrays are sorted, so the order of natures is ignored, but an extra or missing nature
	 * fails the test.
	 */
	private static void assertNatures(IProject project, boolean maven) throws Exception {
		List<String> expected = new ArrayList<String>(Arrays.asList(WEB_NATURES));
		if (maven) {
			expected.add("org.eclipse.m2e.core.maven2Nature");
		}
		String[] natures = project.getDescription().getNatureIds();
		Arrays.sort(natures);
		String[] sorted = expected.toArray(new String[expected.size()]);
		Arrays.sort(sorted);
		assertArrayEquals(sorted, natures);
	}

	private static List<String> pathsOf(IClasspathEntry[] entries) {
		List<String> paths = new ArrayList<String>();
		for (IClasspathEntry entry : entries) {
			paths.add(entry.getPath().toString());
		}
		return paths;
	}

	private static IPreferenceStore store() {
		return GlueMobilePluginActivator.getInstance().getPreferenceStore();
	}

	private static IEclipsePreferences glueNode() {
		return InstanceScope.INSTANCE.getNode(GLUE_PREFS);
	}

	/**
	 * If glue.root is unset, the File constructor uses the child path alone, so the path resolves
	 * against the working directory.
	 */
	private static String sdkFolder() {
		return new File(System.getProperty("glue.root"), "stubs/glue-sdk").getAbsolutePath();
	}

	/** The wizard reads the Glue project plug-in's preference file, so the node is flushed. */
	private static void setSdkLocation(String location) throws Exception {
		// Null removes the key entirely, leaving the wizards with no SDK location.
		if (location == null) {
			glueNode().remove("GLUE_SDK_LOCATION");
		} else {
			glueNode().put("GLUE_SDK_LOCATION", location);
		}
		glueNode().flush();
	}

	/**
	 * true registers an empty container under the library's path; false passes a null container,
	 * which the tests use to leave the library undefined.
	 */
	private static void setUserLibrary(final String name, boolean defined) throws Exception {
		final IPath path = new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append(name);
		IClasspathContainer container = !defined ? null : new IClasspathContainer() {
			public IClasspathEntry[] getClasspathEntries() {
				return new IClasspathEntry[0];
			}

			public String getDescription() {
				return name;
			}

			public int getKind() {
				return K_APPLICATION;
			}

			public IPath getPath() {
				return path;
			}
		};
		JavaCore.getClasspathContainerInitializer(JavaCore.USER_LIBRARY_CONTAINER_ID)
				.requestClasspathContainerUpdate(path, null, container);
	}
}
