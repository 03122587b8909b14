// Stand-in for the host IDE's HTML file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public class HtmlFileType {
  public static final FileType INSTANCE = new FileType("html");
}
