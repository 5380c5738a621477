package org.eclipse.wst.sse.ui;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * STAND-IN for the WTP class of the same name (org.eclipse.wst.sse.ui is not on Maven Central).
 * A plain text editor: the query editor uses only its constructor, document provider, input and
 * save, all of which TextEditor has.
 */
public class StructuredTextEditor extends TextEditor {

	public StructuredTextEditor() {
		super();
	}
}
