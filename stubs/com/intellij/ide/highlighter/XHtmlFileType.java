// Stand-in for the host IDE's XHTML file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public class XHtmlFileType {
  public static final FileType INSTANCE = new FileType("xhtml");
}
