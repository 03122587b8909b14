// Stand-in for the host IDE's file type.
package com.intellij.openapi.fileTypes;

public class FileType {
  private final String myDefaultExtension;

  public FileType(String defaultExtension) {
    myDefaultExtension = defaultExtension;
  }

  public String getDefaultExtension() {
    return myDefaultExtension;
  }
}
