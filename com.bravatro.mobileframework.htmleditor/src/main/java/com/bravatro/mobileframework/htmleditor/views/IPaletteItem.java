package com.bravatro.mobileframework.htmleditor.views;

import com.bravatro.mobileframework.htmleditor.editors.HTMLSourceEditor;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * One palette entry. It has a label and an icon, and an action that runs against an HTML source
 * editor.
 */
public interface IPaletteItem {

  /**
   * palette item에 노출되는 label을 반환한다.
   * 
   * @return label
   */
  public String getLabel();


  /**
   * 아이콘 image descriptor를 반환한다.
   * 
   * @return image descriptor
   */
  public ImageDescriptor getImageDescriptor();


  /**
   * palette item을 실행한다.
   * 
   * @param target HTML editor.
   */
  public void execute(HTMLSourceEditor target);

}
