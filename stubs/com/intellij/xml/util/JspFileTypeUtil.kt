// Stand-in for the host IDE's JSP file type checks.
package com.intellij.xml.util

import com.intellij.openapi.fileTypes.FileType

object JspFileTypeUtil {
  /**
   * Checks only the default extension, unlike the IDE, which compares file types.
   */
  @JvmStatic fun isJspOrJspX(fileType: FileType) = fileType.defaultExtension.let { it == "jsp" || it == "jspx" }
}
