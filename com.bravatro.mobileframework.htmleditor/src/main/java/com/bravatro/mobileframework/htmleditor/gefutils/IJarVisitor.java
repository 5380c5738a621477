/*
 * Callback applied to one entry of an open zip archive, returning any result.
 */
package com.bravatro.mobileframework.htmleditor.gefutils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public interface IJarVisitor {

  public Object visit(ZipFile zipFile, ZipEntry zipEntry)
    throws Exception;
}
