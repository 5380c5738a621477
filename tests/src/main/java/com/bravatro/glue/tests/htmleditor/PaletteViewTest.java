/*
 * Each test creates and opens the htmlPalette project, writes a four-line page into it, opens it
 * with IDE.openEditor, puts the caret before the closing body tag and shows the palette view.
 * clickButtonItem finds the palette's table, queues a UI-thread runnable that waits for a visible
 * JFace dialog and answers it, and then sends a mouse-up to the table's first row. The document is
 * checked after each answer. tearDown closes editors without saving and deletes the project with
 * its contents, so the next test can create it again.
 */
package com.bravatro.glue.tests.htmleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravatro.mobileframework.htmleditor.editors.HTMLSourceEditor;
import com.bravatro.mobileframework.htmleditor.views.IPaletteItem;

/**
 * An html file in the HTML source editor; a palette item clicked in the palette view opens its
 * dialog with the preview, and OK inserts the markup at the caret while Cancel inserts nothing.
 */
public class PaletteViewTest {

	/**
	 * Id passed to showView.
	 */
	private static final String VIEW = "com.bravatro.mobileframework.htmleditor.views.PaletteView";
	/**
	 * Each line ends in a bare \n, so the \r\n in the expected text below can only come from the
	 * inserted markup.
	 */
	private static final String PAGE = "<html>\n<body>\n</body>\n</html>\n";

	/**
	 * Read when JUnit builds the test instance, so the workbench must already have an active
	 * window and page by then.
	 */
	private IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	private IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("htmlPalette");

	@Before
	public void setUp() throws Exception {
		project.create(null);
		project.open(null);
	}

	@After
	public void tearDown() throws Exception {
		// false closes editors without saving, so the edited index.html is dropped along with the
		// project.
		page.closeAllEditors(false);
		project.delete(true, true, null);
	}

	@Test
	public void paletteItemInsertsItsMarkupOnOkOnly() throws Exception {
		IFile file = project.getFile("index.html");
		file.create(new ByteArrayInputStream(PAGE.getBytes("UTF-8")), true, null);
		// IDE picks the editor for the file's name, and the next line checks that html files get
		// the HTML source editor.
		IEditorPart editor = IDE.openEditor(page, file);
		assertTrue(editor.getClass().getName(), editor instanceof HTMLSourceEditor);
		HTMLSourceEditor html = (HTMLSourceEditor) editor;
		IDocument document = html.getDocumentProvider().getDocument(html.getEditorInput());
		// Offset 14 ("<html>\n" is 7 characters and "<body>\n" is 7 more), which is the start of
		// the "</body>" line, with an empty selection.
		html.selectAndReveal(PAGE.indexOf("</body>"), 0);
		page.showView(VIEW);

		clickButtonItem(IDialogConstants.OK_LABEL);
		// OK puts the markup at offset 14, ahead of "</body>", and it ends in \r\n.
		String expected = "<html>\n<body>\n<a href=\"#\" data-role=\"button\" id=\"button-1\">Link button</a>\r\n</body>";
		assertTrue(document.get(), document.get().startsWith(expected));

		clickButtonItem(IDialogConstants.CANCEL_LABEL);
		// After Cancel the text still reads on to "\n</html>" right after the first insertion, so
		// Cancel added nothing there.
		assertTrue(document.get(), document.get().startsWith(expected + "\n</html>"));
	}

	/** Clicks the palette's Button item; the dialog, once its preview shows the button, is answered. */
	private void clickButtonItem(String answer) {
		Display display = Display.getCurrent();
		Table table = null;
		// Walks every control under the workbench window. The last table with 22 rows whose first
		// row carries an IPaletteItem is taken as the palette.
		for (Control control : PaletteWidgets.all(page.getWorkbenchWindow().getShell())) {
			if (control instanceof Table && ((Table) control).getItemCount() == 22
					&& ((Table) control).getItem(0).getData() instanceof IPaletteItem) {
				table = (Table) control;
			}
		}
		assertEquals("Button", table.getItem(0).getText());
		// Starts as a failure so the test fails if no dialog is ever found. The one-element array
		// lets the anonymous runnable hand its outcome back.
		final Throwable[] failure = { new AssertionError("no dialog") };
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// JFace stores a window in its shell's data, so this finds the open dialog
					// that was made through JFace.
					if (shell.getData() instanceof Dialog && shell.isVisible()) {
						try {
							PaletteWidgets.waitForPreview(PaletteWidgets.browser(shell),
									"$('.ui-page-active a.ui-btn').text() == 'Link button'");
							failure[0] = null;
						} catch (Throwable t) {
							failure[0] = t;
						}
						// The dialog is answered even when the preview wait failed, so it always
						// closes and the click returns.
						PaletteWidgets.button(shell, answer).notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				// No dialog yet, so the runnable queues itself again and keeps polling on each
				// later turn of the event loop.
				display.asyncExec(this);
			}
		});
		Rectangle bounds = table.getItem(0).getBounds();
		Event click = new Event();
		click.button = 1;
		click.x = bounds.x + 1;
		click.y = bounds.y + 1;
		// A left-button mouse-up one pixel inside the first row's bounds. If it opens a modal
		// dialog, that dialog's event loop runs the queued runnable before this call returns, so
		// failure is settled by the check below.
		table.notifyListeners(SWT.MouseUp, click);
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}
}
