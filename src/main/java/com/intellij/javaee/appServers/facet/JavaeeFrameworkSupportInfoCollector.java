/*
 * Carries an index JSP file, set through setIndexJsp and kept in a private field.
 */
package com.intellij.javaee.appServers.facet;

import com.intellij.openapi.vfs.VirtualFile;

public class JavaeeFrameworkSupportInfoCollector {
  private VirtualFile myIndexJsp;

  public void setIndexJsp(VirtualFile indexJsp) {
    myIndexJsp = indexJsp;
  }
}
