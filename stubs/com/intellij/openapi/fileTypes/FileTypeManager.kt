// Stand-in for the host IDE's file types: a file name's extension gives its type (else plain text).
package com.intellij.openapi.fileTypes

import com.intellij.ide.highlighter.HtmlFileType
import com.intellij.ide.highlighter.XHtmlFileType
import com.intellij.openapi.application.ApplicationManager
import java.util.Locale

class FileType(val defaultExtension: String)

class FileTypeManager {
  private val types = hashMapOf("html" to HtmlFileType.INSTANCE, "xhtml" to XHtmlFileType.INSTANCE)

  fun getFileTypeByFileName(name: String): FileType {
    val extension = name.substringAfterLast('.', "").lowercase(Locale.getDefault())
    // An unlisted extension falls back to a txt type, where the platform gives its unknown file
    // type.
    val key = if (extension in types || extension in listOf("jsp", "jspx", "js", "xml")) extension else "txt"
    return types.getOrPut(key) { FileType(key) }
  }

  companion object {
    @JvmStatic fun getInstance(): FileTypeManager = ApplicationManager.getApplication().getService(FileTypeManager::class.java)
  }
}
