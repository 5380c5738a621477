package com.bravatro.mobileframework.htmleditor.editors;

import com.bravatro.mobileframework.htmleditor.views.IPaletteTarget;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * Plain text editor for HTML source files; the palette inserts its markup here.
 */
public class HTMLSourceEditor extends TextEditor implements IPaletteTarget {

  @Override
  public HTMLSourceEditor getPaletteTarget() {
    return this;
  }

}
