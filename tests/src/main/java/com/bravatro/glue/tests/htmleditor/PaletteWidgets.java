package com.bravatro.glue.tests.htmleditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Drives the palette dialogs' widgets as a user does: each change goes through the widget's own
 * listener.
 */
class PaletteWidgets {

	static List<Control> all(Control control) {
		List<Control> found = new ArrayList<Control>();
		found.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(all(child));
			}
		}
		return found;
	}

	/** The control right after the label with the given (trimmed) text. */
	static Control afterLabel(Control root, String text) {
		for (Control control : all(root)) {
			if (control instanceof Label && ((Label) control).getText().trim().equals(text)) {
				List<Control> siblings = Arrays.asList(control.getParent().getChildren());
				return siblings.get(siblings.indexOf(control) + 1);
			}
		}
		throw new AssertionError("no label " + text);
	}

	static Button button(Control root, String text) {
		for (Control control : all(root)) {
			if (control instanceof Button && ((Button) control).getText().trim().equals(text)) {
				return (Button) control;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static Browser browser(Control root) {
		for (Control control : all(root)) {
			if (control instanceof Browser) {
				return (Browser) control;
			}
		}
		throw new AssertionError("no browser");
	}

	/** Ticks or unticks a check box (found by its text or by its label), or selects a radio. */
	static void select(Control root, String text, boolean selected) {
		Button button = null;
		for (Control control : all(root)) {
			if (control instanceof Button && ((Button) control).getText().trim().equals(text)) {
				button = (Button) control;
			}
		}
		if (button == null) {
			button = (Button) afterLabel(root, text);
		}
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, new Event());
	}

	static void choose(Control root, String label, String value) {
		Combo combo = (Combo) afterLabel(root, label);
		combo.setText(value);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Types into an editable combo and presses Enter; a read-only combo takes no typing. */
	static void type(Control root, String label, String text) {
		Combo combo = (Combo) afterLabel(root, label);
		if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
			combo.setText(text);
			combo.notifyListeners(SWT.DefaultSelection, new Event());
		}
	}

	/** The text of the field or combo right after the label or check box with the given (trimmed) text. */
	static String fieldText(Control root, String text) {
		for (Control control : all(root)) {
			if (control instanceof Label && ((Label) control).getText().trim().equals(text)
					|| control instanceof Button && ((Button) control).getText().trim().equals(text)) {
				List<Control> siblings = Arrays.asList(control.getParent().getChildren());
				Control field = siblings.get(siblings.indexOf(control) + 1);
				return field instanceof Combo ? ((Combo) field).getText() : ((Text) field).getText();
			}
		}
		throw new AssertionError("no field " + text);
	}

	/** Spins the event loop until the preview's script says true, or fails after 30 s. */
	static void waitForPreview(Browser browser, String condition) {
		Display display = browser.getDisplay();
		long end = System.currentTimeMillis() + 30000;
		while (!Boolean.TRUE.equals(browser.evaluate("try { return " + condition + "; } catch (e) { return false; }"))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("preview never showed " + condition);
			}
			if (!display.readAndDispatch()) {
				display.timerExec(50, () -> {});
				display.sleep();
			}
		}
	}
}
