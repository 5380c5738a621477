package com.bravatro.mobileframework.htmleditor.views;

/**
 * Palette Contributer.
 */
public interface IPaletteContributer {

  /**
   * {@link IPaletteItem} 목록을 반환한다.<br>
   * 
   * @return palette items.
   */
  public IPaletteItem[] getPaletteItems();

}
