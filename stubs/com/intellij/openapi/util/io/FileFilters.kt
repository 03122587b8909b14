// Stand-in for the host IDE's file helpers and filters.
package com.intellij.openapi.util.io

import java.io.File
import java.io.FileFilter
import java.io.IOException

object FileFilters { @JvmStatic fun filesWithExtension(extension: String) = FileFilter { it.isFile && it.name.endsWith(".$extension") } }

object FileUtil {
  @JvmStatic fun toSystemDependentName(path: String) = path.replace('/', File.separatorChar)
  @JvmStatic fun toSystemIndependentName(path: String) = path.replace('\\', '/')
  @JvmStatic @Throws(IOException::class) fun createIfDoesntExist(file: File) = file.parentFile.mkdirs().let { file.createNewFile() || file.isFile }
  @JvmStatic fun isAncestor(ancestor: File, file: File, strict: Boolean) = isAncestor(ancestor.absolutePath, file.absolutePath, strict)
  @JvmStatic fun normalize(path: String) = toSystemIndependentName(path).let { (if (it.startsWith("//")) "/" else "") + it.replace(Regex("/{2,}"), "/") }
  /**
   * Always case-sensitive, whereas the platform follows the file system's case rules.
   */
  @JvmStatic fun isAncestor(ancestor: String, file: String, strict: Boolean): Boolean {
    val a = toSystemIndependentName(ancestor).replace(Regex("/+$"), "")
    val f = toSystemIndependentName(file)
    return if (f == a) !strict else f.startsWith("$a/")
  }
}
