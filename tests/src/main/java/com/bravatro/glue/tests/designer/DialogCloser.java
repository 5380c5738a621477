package com.bravatro.glue.tests.designer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Closes the modal dialogs a command opens while it runs on the UI thread, from a timer: JFace
 * dialogs through their shell, and the native SWT MessageBox (GTK) with the dialog's "close" signal,
 * as the Escape key does. Records the titles / messages of what it closed.
 */
public class DialogCloser implements Runnable {

	public final List<String> closed = new ArrayList<String>();

	private final Display display = Display.getCurrent();

	private boolean running = true;

	public DialogCloser() {
		display.timerExec(200, this);
	}

	public void run() {
		if (!running) {
			return;
		}
		try {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof Dialog && shell.isVisible()) {
					closed.add(shell.getText());
					((Dialog) shell.getData()).close();
				}
			}
			Field modal = Display.class.getDeclaredField("modalDialog");
			modal.setAccessible(true);
			Object dialog = modal.get(display);
			if (dialog instanceof MessageBox) {
				closed.add(((MessageBox) dialog).getMessage());
				Field handle = MessageBox.class.getDeclaredField("handle");
				handle.setAccessible(true);
				Class<?> os = Class.forName("org.eclipse.swt.internal.gtk.OS", true, Display.class.getClassLoader());
				Method emit = os.getMethod("g_signal_emit_by_name", long.class, byte[].class);
				emit.invoke(null, handle.getLong(dialog), "close\0".getBytes(StandardCharsets.US_ASCII));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		display.timerExec(200, this);
	}

	public void stop() {
		running = false;
	}
}
