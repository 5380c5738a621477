/*
 * Tests the HTML editor's palette dialogs by building each dialog on the workbench shell without
 * opening it. Each test reads its markup from makejQuerySrc, changes widgets through
 * PaletteWidgets and reads the markup again. Failures are gathered per dialog and asserted once as
 * a joined string, so a run reports every broken dialog rather than stopping at the first. An
 * expected fragment starting with "!" must be absent. One test makes the display rethrow listener
 * exceptions so they land in its failure list.
 */
package com.bravatro.glue.tests.htmleditor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.bravatro.mobileframework.htmleditor.views.dialog.*;

/**
 * Each palette dialog's jQuery Mobile markup for its defaults, shown in the preview, and after one
 * option is changed through its widget.
 */
public class PaletteDialogMarkupTest {

	/** changed starting with "!" must be gone after the change (and present before). */
	private static class Case {
		/**
		 * Builds the dialog on a parent shell.
		 */
		final Function<Shell, PaletteDefaultDialog> dialog;
		/**
		 * Fragment the markup must contain before any change.
		 */
		final String defaults;
		/**
		 * Applied to the dialog's shell to change one option.
		 */
		final Consumer<Control> change;
		final String changed;

		Case(Function<Shell, PaletteDefaultDialog> dialog, String defaults, Consumer<Control> change, String changed) {
			this.dialog = dialog;
			this.defaults = defaults;
			this.change = change;
			this.changed = changed;
		}
	}

	/**
	 * tick, choose and type wrap PaletteWidgets calls as actions on a root control, so a Case can
	 * hold its change before any dialog exists.
	 */
	private static Consumer<Control> tick(String text, boolean selected) {
		return root -> PaletteWidgets.select(root, text, selected);
	}

	private static Consumer<Control> choose(String label, String value) {
		return root -> PaletteWidgets.choose(root, label, value);
	}

	private static Consumer<Control> type(String label, String value) {
		return root -> PaletteWidgets.type(root, label, value);
	}

	/**
	 * One case per dialog class, 22 in all. Example: the Radio case needs id="radio-1" in the
	 * markup before the ID box is cleared and gone after.
	 */
	private static final Case[] CASES = {
		new Case(PaletteButtonDialog::new, "data-role=\"button\"", tick("Mini:", true), "data-mini=\"true\""),
		new Case(PaletteCheckboxDialog::new, "type=\"checkbox\"", tick("Mini:", true), "data-mini=\"true\""),
		new Case(PaletteCollapsibleDialog::new, "data-role=\"collapsible\"", tick("Collapsed:", false), "data-collapsed=\"false\""),
		new Case(PaletteCollapsibleSetDialog::new, "data-role=\"collapsibleset\"", choose("Theme:", "b"), "data-theme=\"b\""),
		new Case(PaletteDialogDialog::new, "data-dialog=\"true\"", choose("Close Button", "right"), "data-close-btn=\"right\""),
		new Case(PaletteFooterBarDialog::new, "data-role=\"footer\"", tick("Navbar", true), "data-role=\"navbar\""),
		new Case(PaletteGridDialog::new, "class=\"ui-grid-b\"", choose("Columns", "2"), "class=\"ui-grid-a\""),
		new Case(PaletteGroupButtonsDialog::new, "data-role=\"controlgroup\"", tick("Horizontal", true), "data-type=\"horizontal\""),
		new Case(PaletteGroupCheckboxesDialog::new, "data-role=\"controlgroup\"", tick("Mini:", true), "data-mini=\"true\""),
		new Case(PaletteHeaderBarDialog::new, "data-role=\"header\"", tick("Fixed Position:", true), "data-position=\"fixed\""),
		new Case(PaletteLinkDialog::new, "<a href=\"#\" id=\"link-1\"", choose("Transition:", "fade"), "data-transition=\"fade\""),
		new Case(PaletteListViewDialog::new, "data-role=\"listview\"", tick("Inset:", true), "data-inset=\"true\""),
		new Case(PaletteNaviBarDialog::new, "data-role=\"navbar\"", choose("Theme", "a"), "data-theme=\"a\""),
		new Case(PalettePageDialog::new, "data-role=\"page\"", choose("Theme", "b"), "data-theme=\"b\""),
		new Case(PalettePanelDialog::new, "data-role=\"panel\"", tick("push", true), "data-display=\"push\""),
		new Case(PalettePopupDialog::new, "data-role=\"popup\"", tick("Shadow:", false), "data-shadow=\"false\""),
		// the ID check box of the radio group (it once changed nothing)
		new Case(PaletteRadioDialog::new, "data-role=\"controlgroup\" id=\"radio-1\"", tick("ID:", false), "!id=\"radio-1\""),
		// layouts arrive as the radio's label and count in lower case only
		new Case(PaletteSelectMenuDialog::new, "class=\"ui-field-contain\"", tick("Vertical", true), "!ui-field-contain"),
		new Case(PaletteSliderDialog::new, "type=\"range\"", tick("Range:", true), "data-role=\"rangeslider\""),
		new Case(PaletteTableDialog::new, "data-role=\"table\"", tick("Reflow", true), "data-mode=\"reflow\""),
		new Case(PaletteTextInputDialog::new, "class=\"ui-field-contain\"", tick("Vertical", true), "!ui-field-contain"),
		new Case(PaletteToggleSwitchDialog::new, "data-role=\"slider\"", tick("Mini:", true), "data-mini=\"true\""),
	};

	@Test
	public void eachDialogMakesItsWidgetAndFollowsOneOption() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		List<String> failures = new ArrayList<String>();
		for (Case c : CASES) {
			PaletteDefaultDialog dialog = c.dialog.apply(shell);
			String name = dialog.getClass().getSimpleName();
			// create builds the widgets without opening, so the test never blocks on the dialog.
			dialog.create();
			try {
				String before = dialog.makejQuerySrc();
				if (!before.contains(c.defaults)) {
					failures.add(name + " defaults: " + before);
				}
				// The change is made only once the preview page is loaded: myPage is a string and
				// exactly one jQuery Mobile page is active.
				PaletteWidgets.waitForPreview(PaletteWidgets.browser(dialog.getShell()),
						"typeof myPage == 'string' && $('.ui-page-active').length == 1");
				c.change.accept(dialog.getShell());
				String after = dialog.makejQuerySrc();
				boolean gone = c.changed.startsWith("!");
				String text = gone ? c.changed.substring(1) : c.changed;
				// A plain fragment fails if it is missing after or already present before, so the
				// change itself must add it. With "!" both tests flip: the fragment must be
				// present before and gone after.
				if (after.contains(text) == gone || before.contains(text) != gone) {
					failures.add(name + " changed " + c.changed + ": " + after);
				}
			} catch (AssertionError e) {
				failures.add(name + ": " + e.getMessage());
			} finally {
				dialog.close();
			}
		}
		// Comparing with "" puts every collected failure in the assertion message.
		assertEquals("", String.join("\n", failures));
	}

	private static Function<Control, String> box(String label, String markup) {
		// A selected box expects the markup present; an unselected one gives "!" plus the markup,
		// so with Mini: unchecked the markup must lack data-mini.
		return root -> (((Button) PaletteWidgets.afterLabel(root, label)).getSelection() ? "" : "!") + markup;
	}

	private static Function<Control, String> field(String label, String before, String after) {
		// Wraps the field's current text, so a Title of "Home" expects "<h1>Home</h1>".
		return root -> before + PaletteWidgets.fieldText(root, label) + after;
	}

	/** Untouched (or after one change) each form and its markup agree: "!" marks what must be absent. */
	@Test
	public void markupHoldsWhatTheFormShows() {
		List<String> failures = new ArrayList<String>();
		agree(failures, PaletteCollapsibleDialog::new, null, box("Mini:", "data-mini"));
		agree(failures, PaletteCollapsibleSetDialog::new, null, box("Mini:", "data-mini"));
		agree(failures, PaletteTextInputDialog::new, null, box("Clear Button:", "data-clear-btn"));
		agree(failures, PaletteHeaderBarDialog::new, null, field("Title", "<h1>", "</h1>"));
		agree(failures, PaletteSliderDialog::new, tick("Range:", true), field("Right Value:", "value=\"", "\""));
		agree(failures, PalettePageDialog::new, tick("Back Button:", true), field("Label", ">", "</a>"));
		agree(failures, PaletteGroupCheckboxesDialog::new, null, field("ID:", "controlgroup\" id=\"", "\""));
		agree(failures, PaletteRadioDialog::new, null, field("ID:", "controlgroup\" id=\"", "\""));
		agree(failures, PaletteGroupButtonsDialog::new, null, field("ID:", "controlgroup\" id=\"", "\""));
		// a value typed into a combo and entered (it once only joined the list, and the field emptied)
		agree(failures, PaletteCollapsibleDialog::new, type("Theme:", "c"), field("Theme:", "data-theme=\"", "\""));
		assertEquals("", String.join("\n", failures));
	}

	private static void agree(List<String> failures, Function<Shell, PaletteDefaultDialog> factory,
			Consumer<Control> change, Function<Control, String> form) {
		PaletteDefaultDialog dialog = factory.apply(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.create();
		try {
			if (change != null) {
				change.accept(dialog.getShell());
			}
			// Evaluated after the change, so the expectation follows what the form shows at that
			// moment.
			String expected = form.apply(dialog.getShell());
			String markup = dialog.makejQuerySrc();
			boolean absent = expected.startsWith("!");
			// Fails when presence equals absence: for "!data-mini" that means the markup contains
			// data-mini; for a plain fragment, that it lacks it.
			if (markup.contains(absent ? expected.substring(1) : expected) == absent) {
				failures.add(dialog.getClass().getSimpleName() + " " + expected + ": " + markup);
			}
		} finally {
			dialog.close();
		}
	}

	/** Quotes and backslashes typed into a field reach the preview as typed. */
	@Test
	public void previewShowsQuotesAndBackslashes() {
		PaletteDefaultDialog dialog = new PaletteHeaderBarDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.create();
		try {
			Browser browser = PaletteWidgets.browser(dialog.getShell());
			PaletteWidgets.waitForPreview(browser, "$('.ui-page-active h1').length == 1");
			((Text) PaletteWidgets.afterLabel(dialog.getShell(), "Title")).setText("Bob's \\ list");
			// In the JavaScript condition "\\\\" becomes "\\" and then one backslash again, so the
			// heading must show the same single backslash that was typed.
			PaletteWidgets.waitForPreview(browser, "$('.ui-page-active h1').text() == \"Bob's \\\\ list\"");
		} finally {
			dialog.close();
		}
	}

	/**
	 * The item count of the dialogs with item tabs: a count typed and entered, or one past the rows
	 * or no number typed, entered and then picked from the list, leaves the tabs and the markup at
	 * the count the combo shows.
	 */
	@Test
	public void typedCountsKeepTabsAndMarkupAtTheCountShown() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The nine dialogs with a "Number :" combo that sets how many item tabs they show.
		List<Function<Shell, PaletteDefaultDialog>> dialogs = Arrays.asList(PaletteCollapsibleSetDialog::new,
				PaletteFooterBarDialog::new, PaletteGroupButtonsDialog::new, PaletteGroupCheckboxesDialog::new,
				PaletteListViewDialog::new, PaletteNaviBarDialog::new, PaletteRadioDialog::new,
				PaletteSelectMenuDialog::new, PaletteTableDialog::new);
		List<String> failures = new ArrayList<String>();
		// a listener's exception reaches this test instead of the workbench's log
		Consumer<RuntimeException> handler = shell.getDisplay().getRuntimeExceptionHandler();
		// The handler rethrows, so an exception from a listener leaves notifyListeners and reaches
		// the catch below instead of being logged and swallowed.
		shell.getDisplay().setRuntimeExceptionHandler(e -> {
			throw e;
		});
		try {
			for (Function<Shell, PaletteDefaultDialog> factory : dialogs) {
				// Each input gets a fresh dialog, so one input's state cannot affect the next.
				for (String typed : new String[] { "4", "7", "x" }) {
					PaletteDefaultDialog dialog = factory.apply(shell);
					String name = dialog.getClass().getSimpleName() + " " + typed;
					dialog.create();
					try {
						Control root = dialog.getShell();
						Combo combo = (Combo) PaletteWidgets.afterLabel(root, "Number :");
						// Taken before typing: if typing added a value the list did not hold, that
						// value is then picked from the list as well.
						boolean listed = combo.indexOf(typed) >= 0;
						PaletteWidgets.type(root, "Number :", typed);
						if (!listed && combo.indexOf(typed) >= 0) {
							PaletteWidgets.choose(root, "Number :", typed);
						}
						String shown = combo.getText();
						int tabs = 0;
						for (Control control : PaletteWidgets.all(root)) {
							// Sums the items of every TabFolder in the dialog.
							tabs += control instanceof TabFolder ? ((TabFolder) control).getItemCount() : 0;
						}
						String markup = dialog.makejQuerySrc();
						PaletteWidgets.choose(root, "Number :", shown);
						// The tab total must equal the count the combo shows, and choosing that
						// count again must leave the markup unchanged. If the combo still shows
						// "x", parseInt throws NumberFormatException, which the catch records.
						if (tabs != Integer.parseInt(shown) || !markup.equals(dialog.makejQuerySrc())) {
							failures.add(name + ": shows " + shown + ", " + tabs + " tabs, " + markup);
						}
					} catch (RuntimeException e) {
						failures.add(name + ": " + e);
					} finally {
						dialog.close();
					}
				}
			}
		} finally {
			// Restored in finally so later tests get the workbench's own handler back.
			shell.getDisplay().setRuntimeExceptionHandler(handler);
		}
		assertEquals("", String.join("\n", failures));
	}
}
