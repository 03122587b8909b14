// Stand-in for the host IDE's content root of a module.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class ContentEntry {
  private final VirtualFile myFile;
  private final List<VirtualFile> myExcludeFolders = new ArrayList<>();

  public ContentEntry(VirtualFile file) {
    myFile = file;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public String getUrl() {
    return myFile.getUrl();
  }

  public void addExcludeFolder(VirtualFile file) {
    myExcludeFolders.add(file);
  }

  public VirtualFile[] getExcludeFolderFiles() {
    return myExcludeFolders.toArray(new VirtualFile[0]);
  }
}
