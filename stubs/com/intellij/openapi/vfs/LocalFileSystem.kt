// Stand-in for the host IDE's virtual file (a local file, equal by path), local file system and file helpers.
package com.intellij.openapi.vfs

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.util.Processor
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

class LocalFileSystem {
  fun findFileByIoFile(file: File) = if (file.exists()) VirtualFile(file.absoluteFile.toPath().normalize().toFile()) else null
  fun refreshAndFindFileByIoFile(file: File) = findFileByIoFile(file)
  fun findFileByPath(path: String) = findFileByIoFile(File(path))

  companion object {
    private val instance = LocalFileSystem()
    @JvmStatic fun getInstance() = instance
  }
}

class VfsUtil : VfsUtilCore() {
  companion object {
    @JvmStatic @Throws(IOException::class)
    fun saveText(file: VirtualFile, text: String) {
      // Always writes UTF-8 through Files.writeString, whereas the platform writes in the file's
      // own charset.
      Files.writeString(Path.of(file.path), text)
    }
  }
}

class VirtualFile internal constructor(private val file: File) {
  val name: String get() = file.name
  val path: String get() = file.path.replace(File.separatorChar, '/')
  val presentableUrl: String get() = file.path
  val url get() = VfsUtilCore.pathToUrl(path)
  val extension get() = name.lastIndexOf('.').let { if (it < 0) null else name.substring(it + 1) }
  val fileType get() = FileTypeManager.getInstance().getFileTypeByFileName(name)
  val isDirectory get() = file.isDirectory
  val isValid get() = file.exists()
  val parent get() = file.parentFile?.let(::VirtualFile)
  val children get() = (file.listFiles() ?: arrayOf()).sorted().map(::VirtualFile).toTypedArray()
  fun findChild(name: String) = File(file, name).takeIf { it.exists() }?.let(::VirtualFile)
  fun findFileByRelativePath(relativePath: String) = relativePath.split("/").filter { it != "" && it != "." }.fold(this as VirtualFile?) { f, p -> if (p == "..") f?.parent else f?.findChild(p) }
  override fun equals(other: Any?) = other is VirtualFile && other.path == path
  override fun hashCode() = 31 + path.hashCode()
  override fun toString() = url
}

open class VfsUtilCore {
  companion object {
    @JvmStatic fun pathToUrl(path: String) = "file://" + path.replace('\\', '/')
    @JvmStatic fun urlToPath(url: String?) = url?.substringAfter("://") ?: ""
    @JvmStatic fun processFilesRecursively(root: VirtualFile, processor: Processor<VirtualFile>): Boolean =
      processor.process(root) && (!root.isDirectory || root.children.all { processFilesRecursively(it, processor) })
    @JvmStatic fun isAncestor(ancestor: VirtualFile, file: VirtualFile, strict: Boolean) =
      ancestor.path.let { !strict && file.path == it || file.path.startsWith(if (it.endsWith("/")) it else "$it/") }
  }
}
