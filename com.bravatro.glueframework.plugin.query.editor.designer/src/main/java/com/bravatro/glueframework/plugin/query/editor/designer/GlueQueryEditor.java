/*
 * A structured text editor with no behavior of its own beyond what it inherits.
 */
package com.bravatro.glueframework.plugin.query.editor.designer;

import org.eclipse.wst.sse.ui.StructuredTextEditor;

public class GlueQueryEditor extends StructuredTextEditor {
	
	public GlueQueryEditor() {
		super();
	}

}
