// Stand-in for the host IDE's JSP file type checks.
package com.intellij.xml.util;

import com.intellij.openapi.fileTypes.FileType;

public class JspFileTypeUtil {
  public static boolean isJspOrJspX(FileType fileType) {
    return fileType.getDefaultExtension().equals("jsp") || fileType.getDefaultExtension().equals("jspx");
  }
}
