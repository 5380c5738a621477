package com.bravatro.glue.tests.htmleditor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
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
		final Function<Shell, PaletteDefaultDialog> dialog;
		final String defaults;
		final Consumer<Control> change;
		final String changed;

		Case(Function<Shell, PaletteDefaultDialog> dialog, String defaults, Consumer<Control> change, String changed) {
			this.dialog = dialog;
			this.defaults = defaults;
			this.change = change;
			this.changed = changed;
		}
	}

	private static Consumer<Control> tick(String text, boolean selected) {
		return root -> PaletteWidgets.select(root, text, selected);
	}

	private static Consumer<Control> choose(String label, String value) {
		return root -> PaletteWidgets.choose(root, label, value);
	}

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
			dialog.create();
			try {
				String before = dialog.makejQuerySrc();
				if (!before.contains(c.defaults)) {
					failures.add(name + " defaults: " + before);
				}
				PaletteWidgets.waitForPreview(PaletteWidgets.browser(dialog.getShell()),
						"typeof myPage == 'string' && $('.ui-page-active').length == 1");
				c.change.accept(dialog.getShell());
				String after = dialog.makejQuerySrc();
				boolean gone = c.changed.startsWith("!");
				String text = gone ? c.changed.substring(1) : c.changed;
				if (after.contains(text) == gone || before.contains(text) != gone) {
					failures.add(name + " changed " + c.changed + ": " + after);
				}
			} catch (AssertionError e) {
				failures.add(name + ": " + e.getMessage());
			} finally {
				dialog.close();
			}
		}
		assertEquals("", String.join("\n", failures));
	}
}
