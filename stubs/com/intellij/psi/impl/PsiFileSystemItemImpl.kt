// Stand-in for the host IDE's file and directory elements; equal when their files are equal.
package com.intellij.psi.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.Files
import java.nio.file.Path

abstract class PsiFileSystemItemImpl protected constructor(override val project: Project, override val virtualFile: VirtualFile) :
  PsiFileSystemItem {
  override val name: String get() = virtualFile.name
  override val isDirectory get() = virtualFile.isDirectory
  override val parent: PsiDirectory? get() = PsiManager.getInstance(project).findDirectory(virtualFile.parent)
  override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as PsiFileSystemItemImpl).virtualFile == virtualFile
  override fun hashCode() = virtualFile.hashCode()
  override fun toString(): String = virtualFile.path

  open class File(project: Project, file: VirtualFile) : PsiFileSystemItemImpl(project, file), PsiFile {
    override val containingFile: PsiFile get() = this
    /**
     * The file is read from disk by its path on every access, and a read error throws. The IDE's
     * file gives the text of its parsed tree instead, which can hold unsaved edits.
     */
    override val text: String get() = try { Files.readString(Path.of(virtualFile.path)) } catch (e: IOException) { throw UncheckedIOException(e) }
  }

  class Directory(project: Project, file: VirtualFile) : PsiFileSystemItemImpl(project, file), PsiDirectory {
    override val containingFile: PsiFile? get() = null
  }
}
