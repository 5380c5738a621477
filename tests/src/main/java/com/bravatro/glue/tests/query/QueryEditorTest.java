/*
 * setUp builds a Java project named queries in a workspace job, with its src folder as the only
 * source entry. It then starts a 100 ms UI timer that answers every JFace dialog the editor opens,
 * using per-test queues filled before a button is pressed. Helpers reach the editor's private
 * viewers, buttons and pages by reflection and drive them as the UI does. The database script runs
 * once and auto-build stays off for the whole class. tearDown stops the timer, closes editors
 * unsaved and deletes every project.
 */
package com.bravatro.glue.tests.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

import com.bravatro.glueframework.plugin.query.editor.designer.GlueQueryEditorPlugin;
import com.bravatro.glueframework.plugin.query.editor.designer.GlueQueryMultiPageEditor;
import com.bravatro.glueframework.plugin.query.editor.dialog.GluePropertyTask;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQuery;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryMap;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryRoot;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryView;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

/**
 * The query editor plug-in's jobs as plugin.xml joins them: the new query file wizard, the query
 * editor (design and source pages, add, delete, bind, test against the local PostgreSQL that
 * tests/db.sh starts) and the JDBC preference page. Modal dialogs the editor opens are answered
 * by a timer on the UI thread.
 */
public class QueryEditorTest {

	/**
	 * Database glue on PostgreSQL's default local port. The tests use glue as both user and
	 * password.
	 */
	static final String URL = "jdbc:postgresql://localhost:5432/glue?stringtype=unspecified";

	/** Its ? stands for a number (template1's oid is 1), which only compares with the URL's stringtype. */
	static final String SELECT = "SELECT datname FROM pg_database WHERE oid = ? OR datname = 'glue' ORDER BY datname";

	/**
	 * Set afresh in setUp for each test.
	 */
	private IWorkbenchPage page;

	/**
	 * Folder every test file is written to, and the project's only classpath source entry.
	 */
	private IFolder src;

	/** Titles and messages of the message and error dialogs the editor opened. */
	private final List<String> messages = new ArrayList<String>();

	/** Values to enter in the next Add Query dialog (id, desc, result type, SQL). */
	private final LinkedList<String[]> addAnswers = new LinkedList<String[]>();

	/** Values to enter in the next binding dialogs; the values each one showed. */
	private final LinkedList<String> bindAnswers = new LinkedList<String>();
	/**
	 * One list per binding dialog, holding the values its rows held before they were overwritten.
	 */
	private final List<List<String>> bindShown = new ArrayList<List<String>>();

	/**
	 * Stop flag for the dialog timer. setUp sets it before the first tick and tearDown clears it,
	 * so the timer chain ends with the test.
	 */
	private boolean watching;

	@BeforeClass
	public static void startDatabase() throws Exception {
		// Runs the script with bash from the directory named by the glue.root system property,
		// shows its output in the test log and waits for it to end.
		new ProcessBuilder("bash", System.getProperty("glue.root") + "/tests/db.sh").inheritIO().start().waitFor();
		// Auto-build stays off for the whole class and is turned back on in restoreAutoBuild.
		autoBuild(false);
	}

	@AfterClass
	public static void restoreAutoBuild() throws Exception {
		autoBuild(true);
	}

	@Before
	public void setUp() throws Exception {
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("queries");
		src = project.getFolder("src");
		// The project must be open before its description can be read or changed. The classpath
		// then lists src alone and puts output in bin.
		inJob(monitor -> {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			project.setDescription(description, null);
			src.create(true, true, null);
			JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) },
					project.getFullPath().append("bin"), null);
		});
		watching = true;
		// The tests run on the UI thread, so its display is the current one.
		watchDialogs(Display.getCurrent());
	}

	@After
	public void tearDown() throws Exception {
		// Cleared first, so the next timer tick returns without rescheduling.
		watching = false;
		page.closeAllEditors(false);
		inJob(monitor -> {
			// Deletes every project in the workspace, including the one the wizard test writes
			// into, with content and forcing.
			for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
				project.delete(true, true, null);
			}
		});
	}

	/** Changes the workspace in a job while the UI thread spins, so the UI thread waits for no lock. */
	static void inJob(ICoreRunnable change) throws Exception {
		Job job = Job.create("query test workspace", change);
		// The workspace-root rule makes the job wait for and exclude any other job on the
		// workspace.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();
		// getResult stays null until the job ends. Meanwhile the UI thread keeps dispatching
		// events and naps 10 ms when none are pending.
		while (job.getResult() == null) {
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		// A CoreException thrown by the runnable comes back as the job's failed status and is
		// rethrown here.
		if (!job.getResult().isOK()) {
			throw new CoreException(job.getResult());
		}
	}

	/** No build job holds the workspace while the tests change files on the UI thread. */
	static void autoBuild(final boolean on) throws Exception {
		inJob(monitor -> {
			IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
			description.setAutoBuilding(on);
			ResourcesPlugin.getWorkspace().setDescription(description);
		});
	}

	@Test
	public void newQueryFileWizardCreatesAndOpensAnEmptyMap() throws Exception {
		// The wizard is looked up by its registered id and built without opening a dialog.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.bravatro.glueframework.plugin.query.editor.wizards.GlueQueryEditorWizard").createWizard();
		// The selection is src, and the asserts below expect the new file in that folder.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(src));
		WizardDialog dialog = new WizardDialog(page.getWorkbenchWindow().getShell(), wizard);
		// create builds the pages without opening the dialog, so performFinish runs with no modal
		// loop to block the test.
		dialog.create();
		try {
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		// src is empty before the wizard runs, so its only member is the new file.
		IFile file = (IFile) src.members()[0];
		assertTrue(file.getName(), file.getName().matches("newQuery\\d+-query\\.glue_sql"));
		GlueQueryMapInfo map = GlueQueryParser.getInstance().parseXml(file.getLocation().toFile());
		assertEquals("", map.getDesc());
		assertTrue(map.getQueryMap().isEmpty());
		assertTrue(page.getActiveEditor() instanceof GlueQueryMultiPageEditor);
	}

	@Test
	public void designEditsGoToSourceAndSourceEditsToDesign() throws Exception {
		// The map's name is the file name without its extension.
		GlueQueryMultiPageEditor editor = open(file("orders.glue_sql", "q1", "SELECT 1"));
		GlueQueryMap map = map(editor);
		assertEquals("orders", map.getName());
		assertEquals("q1", map.get(0).getId());

		select(editor, map.get(0));
		((Text) field(editor, "descText")).setText("all orders");
		((Text) field(editor, "queryText")).setText("SELECT 2");
		// Design-page edits make the editor dirty and reach the source document before any save.
		assertTrue(editor.isDirty());
		assertTrue(source(editor).contains("desc=\"all orders\""));
		assertTrue(source(editor).contains("SELECT 2"));

		editor.doSave(null);
		assertFalse(editor.isDirty());
		assertTrue(new String(src.getFile("orders.glue_sql").getContents().readAllBytes(), StandardCharsets.UTF_8)
				.contains("SELECT 2"));

		// Page 1 is the source page. replace changes every q1 in the XML, and switching back to
		// page 0 makes the design page show the new id.
		showPage(editor, 1);
		document(editor).set(source(editor).replace("q1", "renamed"));
		showPage(editor, 0);
		assertEquals("renamed", map(editor).get(0).getId());
	}

	@Test
	public void addQueryOnASelectedQueryAddsToItsMapAndRenamesAClash() throws Exception {
		// A query id taken in another file in the same folder. Adding it to orders gets a _1
		// suffix and one message naming that file.
		file("other.glue_sql", "taken", "SELECT 1");
		GlueQueryMultiPageEditor editor = open(file("orders.glue_sql", "q1", "SELECT 1"));
		select(editor, map(editor).get(0));

		// Answers are queued before the press because the timer fills the Add Query dialog while
		// the press is still inside its modal loop.
		addAnswers.add(new String[] { "taken", "d", "map", "SELECT 3" });
		press(editor, "add");
		// A second add with an unused id and empty desc and result type is kept as typed and opens
		// no message.
		addAnswers.add(new String[] { "fresh", "", "", "SELECT 4" });
		press(editor, "add");

		List<String> ids = new ArrayList<String>();
		for (GlueQuery query : map(editor)) {
			ids.add(query.getId());
		}
		// New queries follow the selected one's map in the order they were added.
		assertEquals(Arrays.asList("q1", "taken_1", "fresh"), ids);
		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).contains("other.glue_sql"));
		assertTrue(source(editor).contains("id=\"taken_1\""));
		assertTrue(editor.isDirty());
	}

	@Test
	public void deletedQueryStaysDeletedAfterSaveAndReopen() throws Exception {
		IFile file = file("orders.glue_sql", "q1", "SELECT 1");
		GlueQueryMultiPageEditor editor = open(file);
		select(editor, map(editor).get(0));
		addAnswers.add(new String[] { "q2", "", "", "SELECT 2" });
		press(editor, "add");
		// After the add, index 0 is still q1, so q1 is what gets deleted.
		select(editor, map(editor).get(0));
		press(editor, "delete");

		assertTrue(editor.isDirty());
		// The quotes make this match only a quoted value such as id="q1".
		assertFalse(source(editor).contains("\"q1\""));
		editor.doSave(null);
		page.closeAllEditors(false);

		// Reopening reads the saved file from disk, so only what was saved is checked.
		editor = open(file);
		assertEquals(1, map(editor).size());
		assertEquals("q2", map(editor).get(0).getId());
		assertTrue(messages.isEmpty());
	}

	@Test
	public void bindValuesAreKeptPerQueryId() throws Exception {
		// q1 has two ? and the added q2 has one.
		GlueQueryMultiPageEditor editor = open(file("orders.glue_sql", "q1", "SELECT ? , ?"));
		GlueQueryMap map = map(editor);
		addAnswers.add(new String[] { "q2", "", "", "SELECT ?" });
		// The map itself is selected, so Add runs with no query selected.
		select(editor, map);
		press(editor, "add");

		select(editor, map.get(0));
		// Five values are used up in order. The first bind shows "" and "" and stores a, b. The
		// second shows a, b and stores c, d. q2's first bind shows "" and stores e, so values are
		// not shared across ids.
		bindAnswers.addAll(Arrays.asList("a", "b", "c", "d", "e"));
		press(editor, "bind");
		press(editor, "bind");
		select(editor, map.get(1));
		press(editor, "bind");

		assertEquals(Arrays.asList(Arrays.asList("", ""), Arrays.asList("a", "b"), Arrays.asList("")), bindShown);
	}

	@Test
	public void testQueryShowsRowsWithAndWithoutBoundValues() throws Exception {
		IPreferenceStore store = GlueQueryEditorPlugin.getDefault().getPreferenceStore();
		// Settings go straight into the store the editor reads. The driver jar comes from this
		// test bundle.
		store.setValue(GlueQueryEditorPlugin.GLUE_DRIVER_PATH, driverPath());
		store.setValue(GlueQueryEditorPlugin.GLUE_CLASS_NAME, "org.postgresql.Driver");
		store.setValue(GlueQueryEditorPlugin.GLUE_CONNECTION_URL, URL);
		store.setValue(GlueQueryEditorPlugin.GLUE_USER_NAME, "glue");
		store.setValue(GlueQueryEditorPlugin.GLUE_PASSWORD, "glue");
		GlueQueryMultiPageEditor editor = open(file("orders.glue_sql", "q1", SELECT));
		select(editor, map(editor).get(0));

		// With nothing bound, the view shows only the glue row.
		press(editor, "test");
		assertEquals(Arrays.asList("glue"), rows());

		// Binding 1 adds template1. The ORDER BY keeps the rows as glue, then template1.
		bindAnswers.add("1");
		press(editor, "bind");
		press(editor, "test");
		assertEquals(Arrays.asList("glue", "template1"), rows());
		assertTrue(messages.toString(), messages.isEmpty());

		// A driver class that cannot be loaded makes the next test open a dialog whose text names
		// that class.
		store.setValue(GlueQueryEditorPlugin.GLUE_CLASS_NAME, "org.postgresql.Nope");
		press(editor, "test");
		assertTrue(messages.toString(), messages.toString().contains("org.postgresql.Nope"));
	}

	@Test
	public void preferencePageTestsTheConnectionAndStoresTheSettings() throws Exception {
		String id = "com.bravatro.glueframework.plugin.query.editor.preferences.GlueQueryPreferencePage";
		// The id list limits the dialog to this one page, and create builds it without opening it.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(page.getWorkbenchWindow().getShell(), id,
				new String[] { id }, null);
		dialog.create();
		try {
			Object prefPage = dialog.getSelectedPage();
			// Private field editors are set by name. The password is wrong at first so the first
			// connection test has to fail.
			String[][] values = { { "jdbcFileField", driverPath() }, { "classNameField", "org.postgresql.Driver" },
					{ "connUrlField", URL }, { "userNameField", "glue" }, { "passwordField", "wrong" } };
			for (String[] value : values) {
				((StringFieldEditor) field(prefPage, value[0])).setStringValue(value[1]);
			}
			// Private method invoked reflectively. Its return value is compared with the success
			// text.
			Method test = prefPage.getClass().getDeclaredMethod("testDBConnection");
			test.setAccessible(true);
			assertNotEquals("Connection Success!", test.invoke(prefPage));
			((StringFieldEditor) field(prefPage, "passwordField")).setStringValue("glue");
			assertEquals("Connection Success!", test.invoke(prefPage));
			// a class the jar lacks, then a URL the driver does not take, each fail the test
			String[][] wrong = { { "classNameField", "org.postgresql.Nope", "org.postgresql.Driver" },
					{ "connUrlField", "jdbc:mysql://localhost/glue", URL } };
			// Each row is field, wrong value and good value. The good value is put back after each
			// check, so each failure comes from one field only.
			for (String[] value : wrong) {
				((StringFieldEditor) field(prefPage, value[0])).setStringValue(value[1]);
				assertNotEquals(value[1], "Connection Success!", test.invoke(prefPage));
				((StringFieldEditor) field(prefPage, value[0])).setStringValue(value[2]);
			}
			dialog.getTreeViewer().getControl().setFocus();
			assertTrue(((org.eclipse.jface.preference.PreferencePage) prefPage).performOk());
		} finally {
			dialog.close();
		}
		// The store is read after the dialog has closed, so performOk has written the values
		// through.
		IPreferenceStore store = GlueQueryEditorPlugin.getDefault().getPreferenceStore();
		assertEquals(URL, store.getString(GlueQueryEditorPlugin.GLUE_CONNECTION_URL));
		assertEquals("glue", store.getString(GlueQueryEditorPlugin.GLUE_PASSWORD));
	}

	@Test
	public void removeQueryMapRemovesThatMapNotAnEqualOne() {
		// Two fresh maps from one root. Removing the second must keep the first, compared by
		// identity with assertSame.
		GlueQueryRoot root = new GlueQueryRoot();
		GlueQueryMap first = root.newQueryMap();
		root.removeQueryMap(root.newQueryMap());
		assertEquals(1, root.size());
		assertSame(first, root.get(0));
	}

	/** Answers the dialogs the editor opens, every 100 ms while a test runs (also inside their loops). */
	private void watchDialogs(final Display display) {
		display.timerExec(100, new Runnable() {
			public void run() {
				// Once watching is false the runnable returns without rescheduling, which ends the
				// chain.
				if (!watching) {
					return;
				}
				for (Shell shell : display.getShells()) {
					// Only visible JFace dialogs are handled. Their shell data holds the dialog
					// object.
					if (shell.isDisposed() || !shell.isVisible() || !(shell.getData() instanceof Dialog)) {
						continue;
					}
					Dialog dialog = (Dialog) shell.getData();
					try {
						// Dialogs are told apart by shell title.
						if ("Add Query".equals(shell.getText())) {
							// With no queued answer, removeFirst throws. The catch below then
							// records it and closes the dialog, so the test fails on its checks
							// rather than hanging.
							String[] answer = addAnswers.removeFirst();
							// Same order as the queued arrays: id, desc, result type, SQL.
							String[] fields = { "idText", "descText", "resultTypeText", "queryText" };
							for (int i = 0; i < fields.length; i++) {
								((Text) field(dialog, fields[i])).setText(answer[i]);
							}
							okPressed(dialog);
						} else if ("Bind Variable List".equals(shell.getText())) {
							List<String> shown = new ArrayList<String>();
							TableViewer table = (TableViewer) field(dialog, "tableViewer");
							// Each row's data is a GluePropertyTask. Its old value is recorded,
							// then replaced by the next queued answer, so one answer is used per
							// row.
							for (TableItem item : table.getTable().getItems()) {
								GluePropertyTask task = (GluePropertyTask) item.getData();
								shown.add(task.getValue());
								task.setValue(bindAnswers.removeFirst());
							}
							bindShown.add(shown);
							okPressed(dialog);
						} else if (dialog instanceof MessageDialog || dialog instanceof ErrorDialog) {
							// Recorded as "title: message", and an ErrorDialog adds its status.
							// Both fields are read by name through the superclass chain.
							messages.add(shell.getText() + ": " + field(dialog, "message")
									+ (dialog instanceof ErrorDialog ? " " + field(dialog, "status") : ""));
							dialog.close();
						}
					} catch (Exception e) {
						messages.add(e.toString());
						dialog.close();
					}
				}
				// One timer chain per test, rescheduled every 100 ms.
				display.timerExec(100, this);
			}
		});
	}

	private static void okPressed(Dialog dialog) throws Exception {
		// okPressed is protected and declared on Dialog. invoke still runs the subclass override,
		// because Java dispatches virtually.
		Method ok = Dialog.class.getDeclaredMethod("okPressed");
		ok.setAccessible(true);
		ok.invoke(dialog);
	}

	private IFile file(String name, String id, String sql) throws Exception {
		// One unnamed query with empty desc and result type. The map's own desc is empty too.
		GlueQueryMapInfo map = new GlueQueryMapInfo("");
		map.addQueryInfo(id, "", "", false, sql);
		final IFile file = src.getFile(name);
		final String xml = GlueQueryParser.getInstance().makeXmlString(map);
		// Written inside a workspace job so the UI thread waits on no workspace lock.
		inJob(monitor -> file.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null));
		return file;
	}

	private GlueQueryMultiPageEditor open(IFile file) throws Exception {
		// true activates the editor as it opens.
		IEditorPart editor = IDE.openEditor(page, file, true);
		assertTrue(String.valueOf(editor), editor instanceof GlueQueryMultiPageEditor);
		return (GlueQueryMultiPageEditor) editor;
	}

	private static GlueQueryMap map(GlueQueryMultiPageEditor editor) throws Exception {
		// The tree's input is a GlueQueryRoot, and index 0 is the open file's map.
		return ((GlueQueryRoot) tree(editor).getInput()).get(0);
	}

	private static TreeViewer tree(GlueQueryMultiPageEditor editor) throws Exception {
		return (TreeViewer) field(editor, "treeViewer");
	}

	private static void select(GlueQueryMultiPageEditor editor, Object element) throws Exception {
		// setSelection notifies the viewer's selection listeners, as a user's click would, and
		// reveal scrolls the item into view.
		tree(editor).setSelection(new StructuredSelection(element), true);
	}

	/** Presses one of the design page's buttons: add, delete, test, bind. */
	@SuppressWarnings("unchecked")
	private static void press(GlueQueryMultiPageEditor editor, String button) throws Exception {
		// A disabled button fails here with its name, since notifying a disabled widget's
		// listeners would still run them. SWT builds an Event when it is given null.
		Button control = ((Map<String, Button>) field(editor, "buttonMap")).get(button);
		assertTrue(button, control.isEnabled());
		control.notifyListeners(SWT.Selection, null);
	}

	private static void showPage(GlueQueryMultiPageEditor editor, int index) throws Exception {
		// setActivePage is protected on MultiPageEditorPart, so it is called reflectively.
		Method setActivePage = MultiPageEditorPart.class.getDeclaredMethod("setActivePage", int.class);
		setActivePage.setAccessible(true);
		setActivePage.invoke(editor, index);
	}

	private static org.eclipse.jface.text.IDocument document(GlueQueryMultiPageEditor editor) throws Exception {
		// The private "editor" field holds the source page's text editor.
		org.eclipse.ui.texteditor.ITextEditor text = (org.eclipse.ui.texteditor.ITextEditor) field(editor, "editor");
		return text.getDocumentProvider().getDocument(text.getEditorInput());
	}

	private static String source(GlueQueryMultiPageEditor editor) throws Exception {
		return document(editor).get();
	}

	/** The first column of the rows the Glue Query view shows. */
	private List<String> rows() throws Exception {
		// The view that the Test button fills with result rows.
		GlueQueryView view = (GlueQueryView) page.findView("com.bravatro.glueframework.plugin.query.editor.view.GlueQueryView");
		List<String> rows = new ArrayList<String>();
		for (TableItem item : ((TableViewer) field(view, "tableViewer")).getTable().getItems()) {
			rows.add(item.getText(0));
		}
		return rows;
	}

	static String driverPath() throws Exception {
		// toFileURL resolves the bundle entry to a local file, extracting it if needed, and
		// getPath gives the file-system path.
		return FileLocator.toFileURL(FrameworkUtil.getBundle(QueryEditorTest.class).getEntry("jdbc/postgresql.jar")).getPath();
	}

	static Object field(Object object, String name) throws Exception {
		// Searches the object's class first, then each superclass. The first field with that name
		// wins, so a subclass field hides a superclass one.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Thrown only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
