// Stand-in for the host IDE's HTML and XHTML file types.
package com.intellij.ide.highlighter

import com.intellij.openapi.fileTypes.FileType

class HtmlFileType {
  companion object {
    @JvmField val INSTANCE = FileType("html")
  }
}

class XHtmlFileType {
  companion object {
    @JvmField val INSTANCE = FileType("xhtml")
  }
}
