/*
 * Runs the GlueJS new-file wizards end to end in a live workbench. Each test opens a wizard from
 * the new-wizard registry on a freshly created "glueJs" project. It finds widgets by their current
 * text or label, changes them and fires the SWT events a user's input would. It then calls
 * performFinish and reads back the written files. setUp waits for workbench jobs before creating
 * the project, and tearDown closes the dialog and editors and deletes the project, so each test
 * starts from an empty project.
 */
package com.bravatro.glue.tests.gluejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravatro.glue.tests.designer.DialogCloser;
import com.bravatro.mobileframework.sdk.wizards.JavascriptAnalyzeUtils;

/**
 * The five GlueJS wizards as plugin.xml registers them, filled in through their pages' widgets
 * and finished.
 */
public class GlueJSWizardsTest {

	/**
	 * Wizard ids are this prefix followed by the kind passed to open, so "model" looks up
	 * "com.bravatro.mobileframework.sdk.wizards.model".
	 */
	private static final String WIZARD = "com.bravatro.mobileframework.sdk.wizards.";
	/** Defines analyzeCode so that it returns the type of the program esprima parses. */
	private static final String PARSES = "function analyzeCode(code) { return esprima.parseScript(code).type; }";

	/**
	 * getProject only returns a handle; the project itself exists only between setUp's create and
	 * tearDown's delete.
	 */
	private final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("glueJs");
	/**
	 * Holds the dialog of the latest open call; a second open in the same test replaces it, so the
	 * earlier one must be closed by the test itself.
	 */
	private WizardDialog dialog;

	@Before
	public void setUp() throws Exception {
		// jobs of the workbench's start may hold the workspace
		long end = System.currentTimeMillis() + 20000;
		// Pumps the UI queue while waiting, because running jobs may need the UI thread; after 20
		// seconds it gives up and goes on even if jobs are still busy.
		while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < end) {
			Display.getCurrent().readAndDispatch();
		}
		// create throws if the project already exists, so a test whose tearDown did not delete it
		// makes the next setUp fail.
		project.create(null);
		project.open(null);
	}

	@After
	public void tearDown() throws Exception {
		if (dialog != null) {
			dialog.close();
		}
		// false discards unsaved changes instead of prompting, which would block the test.
		page.closeAllEditors(false);
		// Forced delete that also removes the contents on disk.
		project.delete(true, true, null);
	}

	@Test
	public void modelWizardWritesIdAttributeAndUrlRootAndOpensTheFile() throws Exception {
		open("model");
		// Fields are located by their default text, so changing a wizard's default value breaks
		// the lookup with "no text ...".
		setText("id", "key");
		select("urlRoot");
		setText("http://localhost:8080/context_root", "http://host/books");

		String text = finishFile("GlueModel");
		assertTrue(text, text.contains("idAttribute : 'key'"));
		assertTrue(text, text.contains("urlRoot : 'http://host/books'"));
		// Choosing urlRoot must replace the url key rather than add to it.
		assertFalse(text, text.contains("url :"));
	}

	@Test
	public void collectionWizardWritesModelAndUrl() throws Exception {
		open("collection");
		setText("'ModelName'", "Book");
		setText("http://localhost:8080/context_root", "http://host/books");

		String text = finishFile("GlueCollection");
		assertTrue(text, text.contains("model : Book,"));
		assertTrue(text, text.contains("url : 'http://host/books'"));
	}

	@Test
	public void viewWizardWritesElTemplateCollectionAndRenderFunctions() throws Exception {
		open("view");
		setText("#contents", "#list");
		setText("templateFileName", "listTemplate");
		select("collection");
		setText("Model Name", "Books");
		setText("console.log('onAfterRender')", "this.refresh();");

		String text = finishFile("GlueView");
		assertTrue(text, text.contains("el : '#list'"));
		assertTrue(text, text.contains("template : 'listTemplate'"));
		assertTrue(text, text.contains("collection : 'Books'"));
		// onBeforeRender was left alone, so its default body must still be written, one tab in on
		// the line after the function header.
		assertTrue(text, text.contains("onBeforeRender : function() {\n\t\tconsole.log('onBeforeRender')"));
		assertTrue(text, text.contains("onAfterRender : function() {\n\t\tthis.refresh();"));
	}

	@Test
	public void controllerWizardWritesInitializeAndDefaultAction() throws Exception {
		open("controller");
		setText("console.log('initialize function is called ')", "this.start();");

		String text = finishFile("GlueController");
		assertTrue(text, text.contains("initialize : function() {\n\t\tthis.start();"));
		assertTrue(text, text.contains("defaultAction : function() {\n\t\tconsole.log('defaultAction function is called ')"));
	}

	/**
	 * The first page takes the project selected in the Project Explorer, the second the project of
	 * the active editor; App.js and Controller.js keep the first page's entries.
	 */
	@Test
	public void pageWizardCreatesPageFilesAndAddsEntriesToAppAndController() throws Exception {
		ISetSelectionTarget explorer = (ISetSelectionTarget) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
		// Empty loop drains queued UI events so the view is fully shown before the project is
		// selected in it; readAndDispatch returns false once the queue is empty.
		while (Display.getCurrent().readAndDispatch()) {
		}
		explorer.selectReveal(new StructuredSelection(project));
		open("page");
		setText("pageName", "login");
		setText("controllerFunction", "showLogin");
		// Calling performFinish directly leaves the dialog open, so it is closed before the second
		// open replaces the field.
		assertTrue(dialog.getCurrentPage().getWizard().performFinish());
		dialog.close();

		assertTrue(project.getFile("WebContent/js/models/loginModel.js").exists());
		assertTrue(project.getFile("WebContent/js/views/loginView.js").exists());
		assertTrue(project.getFile("WebContent/js/collections/loginCollection.js").exists());
		String template = read(project.getFile("WebContent/templates/loginTemplate.html"));
		assertTrue(template, template.contains("id=\"login\""));
		String view = read(project.getFile("WebContent/js/views/loginView.js"));
		assertTrue(view, view.contains("collection : 'loginCollection'"));
		String app = read(project.getFile("WebContent/js/App.js"));
		// read turns CRLF into LF, so the expected entry can be written with "\n" and tabs exactly
		// as the wizard lays it out.
		assertTrue(app, app.contains("login: {\n\t\t\tcontroller: 'showLogin',\n\t\t\tmodel: 'loginModel',\n"
				+ "\t\t\tcollection: 'loginCollection',\n\t\t\tview: 'loginView',\n\t\t\ttemplate: 'loginTemplate'\n\t\t}"));
		assertTrue(read(project.getFile("WebContent/js/controllers/Controller.js")).contains("showLogin: function () {"));

		// Making App.js the active editor gives the second run its project through the editor.
		IDE.openEditor(page, project.getFile("WebContent/js/App.js"), true);
		open("page");
		setText("pageName", "menu");
		setText("controllerFunction", "showMenu");
		// With event chosen, the entry is keyed as "click #menuButton" under events; unchecking
		// model and collection drops those keys from the entry.
		select("event");
		setText("html_tag_id", "#menuButton");
		uncheck("model");
		uncheck("collection");
		assertTrue(dialog.getCurrentPage().getWizard().performFinish());

		app = read(project.getFile("WebContent/js/App.js"));
		assertTrue(app, app.contains("login: {\n\t\t\tcontroller: 'showLogin',"));
		assertTrue(app, app.contains("events: {\n\t\t'click #menuButton': {\n\t\t\tcontroller: 'showMenu',\n"
				+ "\t\t\tview: 'menuView',\n\t\t\ttemplate: 'menuTemplate'\n\t\t}"));
		String controller = read(project.getFile("WebContent/js/controllers/Controller.js"));
		assertTrue(controller, controller.contains("showLogin: function () {"));
		assertTrue(controller, controller.contains("showMenu: function () {\n\t\tconsole.log('showMenu');"));
		// esprima reports "Program" as the root node type only if each merged file still parses as
		// a whole script.
		assertEquals("Program", parse(app));
		assertEquals("Program", parse(controller));
	}

	@Test
	public void pageWizardCreatesNothingWhenAPageFileExists() throws Exception {
		// Folders are created one level at a time because a folder's parent must already exist.
		project.getFolder("WebContent").create(true, true, null);
		project.getFolder("WebContent/templates").create(true, true, null);
		project.getFile("WebContent/templates/loginTemplate.html").create(new ByteArrayInputStream(new byte[0]), true, null);
		IDE.openEditor(page, project.getFile("WebContent/templates/loginTemplate.html"), true);
		open("page");
		setText("pageName", "login");

		// The wizard must refuse before writing anything: not even the js folder may appear.
		assertFalse(dialog.getCurrentPage().getWizard().performFinish());
		assertFalse(project.getFile("WebContent/js/App.js").exists());
		assertFalse(project.getFolder("WebContent/js").exists());
	}

	/** An event type typed into the combo and entered with Enter stays shown and goes into App.js. */
	@Test
	public void pageWizardWritesAnEventTypeEnteredInTheCombo() throws Exception {
		IDE.openEditor(page, createFile("WebContent/js/App.js", "Glue.App.extend({});"), true);
		open("page");
		select("event");
		setText("html_tag_id", "#go");
		for (Control control : controls(dialog.getShell())) {
			if (control instanceof Combo) {
				((Combo) control).setText("swipe");
				// SWT sends DefaultSelection when Enter is pressed in a combo; the text must
				// survive that listener.
				control.notifyListeners(SWT.DefaultSelection, null);
				assertEquals("swipe", ((Combo) control).getText());
			}
		}
		assertTrue(dialog.getCurrentPage().getWizard().performFinish());
		String app = read(project.getFile("WebContent/js/App.js"));
		assertTrue(app, app.contains("'swipe #go': {"));
	}

	/** An App.js that cannot take the page's entry fails the finish with an error shown. */
	@Test
	public void pageWizardShowsAnErrorAndDoesNotFinishWhenAppJsCannotBeMerged() throws Exception {
		IDE.openEditor(page, createFile("WebContent/js/App.js", ""), true);
		open("page");
		DialogCloser closer = new DialogCloser();
		// stop is in finally so the closer is stopped even when the assertion fails.
		try {
			assertFalse(dialog.getCurrentPage().getWizard().performFinish());
		} finally {
			closer.stop();
		}
		assertEquals("[Error]", closer.closed.toString());
		// A failed merge must leave App.js as it was, still empty.
		assertEquals("", read(project.getFile("WebContent/js/App.js")));
	}

	/**
	 * Creates WebContent and WebContent/js unconditionally, so it can run once per test; a second
	 * call would fail on the existing folders.
	 */
	private IFile createFile(String path, String text) throws Exception {
		project.getFolder("WebContent").create(true, true, null);
		project.getFolder("WebContent/js").create(true, true, null);
		IFile file = project.getFile(path);
		file.create(new ByteArrayInputStream(text.getBytes("UTF-8")), true, null);
		return file;
	}

	/** Opens the registered wizard GlueJS <kind> on the project, as File > New would. */
	private void open(String kind) throws Exception {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(WIZARD + kind).createWizard();
		// Passing the project as the selection mirrors what File > New hands the wizard.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		dialog = new WizardDialog(page.getWorkbenchWindow().getShell(), wizard);
		// create builds the shell and pages without opening the dialog, so the widgets exist but
		// nothing blocks the test.
		dialog.create();
	}

	/** Finishes a file wizard; the new file, named <prefix><n>.js, is open in the active editor. */
	private String finishFile(String prefix) throws Exception {
		WizardNewFileCreationPage filePage = (WizardNewFileCreationPage) dialog.getCurrentPage();
		String name = filePage.getFileName();
		// The proposed name is the prefix followed by digits, such as GlueModel1.js.
		assertTrue(name, name.matches(prefix + "\\d+\\.js"));
		assertTrue(filePage.getWizard().performFinish());
		// The file is looked up at the project's root, the container the selection gave the page.
		IFile file = project.getFile(name);
		// Finishing must also open the new file and make its editor the active one.
		assertEquals(file, page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
		return read(file);
	}

	/**
	 * Replaces the first Text, in controls' depth-first order, whose content equals oldValue;
	 * Text.setText raises a Modify event, so the page's listeners see the change.
	 */
	private void setText(String oldValue, String value) {
		for (Control control : controls(dialog.getShell())) {
			if (control instanceof Text && ((Text) control).getText().equals(oldValue)) {
				((Text) control).setText(value);
				return;
			}
		}
		throw new AssertionError("no text " + oldValue);
	}

	/** Selects the radio button, after its sibling has left the selection as SWT reports it. */
	private void select(String label) {
		// Programmatic setSelection neither clears other radios in the group nor sends events. So
		// each sibling radio is cleared and notified first, then the target is selected and
		// notified, the order a click produces.
		Button radio = button(label);
		for (Control control : radio.getParent().getChildren()) {
			if (control instanceof Button && control != radio && (control.getStyle() & SWT.RADIO) != 0) {
				((Button) control).setSelection(false);
				control.notifyListeners(SWT.Selection, null);
			}
		}
		radio.setSelection(true);
		radio.notifyListeners(SWT.Selection, null);
	}

	private void uncheck(String label) {
		Button check = button(label);
		// setSelection sends no event, so the Selection event is fired by hand for the page's
		// listeners.
		check.setSelection(false);
		check.notifyListeners(SWT.Selection, null);
	}

	/**
	 * Returns the first Button whose text matches exactly, searching depth-first.
	 */
	private Button button(String label) {
		for (Control control : controls(dialog.getShell())) {
			if (control instanceof Button && ((Button) control).getText().equals(label)) {
				return (Button) control;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Pre-order walk: each control is listed before its descendants, which decides which match
	 * setText and button find first.
	 */
	private static List<Control> controls(Composite composite) {
		List<Control> all = new ArrayList<Control>();
		for (Control control : composite.getChildren()) {
			all.add(control);
			if (control instanceof Composite) {
				all.addAll(controls((Composite) control));
			}
		}
		return all;
	}

	private static String parse(String code) throws Exception {
		// PARSES is the script defining analyzeCode, so the result is the type of esprima's root
		// node.
		return JavascriptAnalyzeUtils.getInstance().esprimaParse(code, PARSES);
	}

	private static String read(IFile file) throws Exception {
		try (InputStream in = file.getContents(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes next return the whole stream; an empty file has no token
			// and yields "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next().replace("\r\n", "\n") : "";
		}
	}
}
