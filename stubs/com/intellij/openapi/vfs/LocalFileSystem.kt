// Stand-in for the host IDE's local file system and its file helpers that write.
package com.intellij.openapi.vfs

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
      Files.writeString(Path.of(file.path), text)
    }
  }
}
