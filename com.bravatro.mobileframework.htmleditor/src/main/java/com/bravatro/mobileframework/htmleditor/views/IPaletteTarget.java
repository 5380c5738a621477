package com.bravatro.mobileframework.htmleditor.views;

import com.bravatro.mobileframework.htmleditor.editors.HTMLSourceEditor;

/**
 * Palette target.
 */
public interface IPaletteTarget {

  /**
   * palette과 동작하는 대상 HTML 편집기를 반환한다.<br>
   * 
   * @return HTML source editor.
   */
  public HTMLSourceEditor getPaletteTarget();
}
