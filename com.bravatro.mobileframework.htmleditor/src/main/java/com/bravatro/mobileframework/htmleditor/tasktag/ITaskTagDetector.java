package com.bravatro.mobileframework.htmleditor.tasktag;

import org.eclipse.core.resources.IFile;

/**
 * HTML 소스 문서에서 Task Tag(TODO etc.)를 감지한다.
 */
public interface ITaskTagDetector {

  /**
   * Task Tag를 지원하는지 판단하여 반환한다.
   * 
   * @param file input file.
   * @return true if a file is supported.
   */
  public boolean isSupported(IFile file);


  /**
   * Task Tag를 감지한다.
   * 
   * @param file input file.
   * @param taskTagCollector Task Tag collector.
   * @throws Exception If Task Tag 감지 중 에러가 발생한 경우.
   */
  public void detect(IFile file, TaskTag[] taskTagCollector)
    throws Exception;

}
