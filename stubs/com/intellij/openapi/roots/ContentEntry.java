// Stand-in for the host IDE's content root of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public class ContentEntry {
  private final VirtualFile myFile;

  public ContentEntry(VirtualFile file) {
    myFile = file;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public String getUrl() {
    return myFile.getUrl();
  }
}
