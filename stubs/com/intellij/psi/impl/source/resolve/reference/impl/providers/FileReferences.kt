// Stand-in for the host IDE's file paths written in elements: one reference per segment, each resolved among the
// children of what the previous one resolves to; the first segment by the registered helpers that take the file.
package com.intellij.psi.impl.source.resolve.reference.impl.providers

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem

class FileReference internal constructor(val fileReferenceSet: FileReferenceSet, val index: Int, val text: String) {
  val element: PsiElement get() = fileReferenceSet.element
  /**
   * When there are several results, this gives the first one. The IDE's file reference resolves to
   * null unless there is exactly one.
   */
  fun resolve(): PsiFileSystemItem? = multiResolve().firstOrNull()
  fun multiResolve(): Set<PsiFileSystemItem> {
    val result = LinkedHashSet<PsiFileSystemItem>()
    for (context in if (index == 0) fileReferenceSet.defaultContexts else fileReferenceSet.allReferences[index - 1].multiResolve()) {
      if (text == ".") result.add(context)
      else if (text == "..") (context.parent as? PsiFileSystemItem)?.let { result.add(it) }
      context.children.filterIsInstance<PsiFileSystemItem>().filterTo(result) { it.name == text }
    }
    return result
  }
}

class FileReferenceSet(path: String, val element: PsiElement) {
  private val references = ArrayList<FileReference>()
  val pathString: String = helpers.fold(path) { p, helper -> helper.trimUrl(p) }
  val isAbsolutePathReference get() = pathString.startsWith("/")
  val allReferences: Array<FileReference> get() = references.toTypedArray()
  val helpers: List<FileReferenceHelper> get() = FileReferenceHelper.EP_NAME.extensionList.filter { it.isMine(element.project, file) }
  private val file get() = element.containingFile!!.virtualFile

  init {
    for (part in pathString.split("/")) if (part.isNotEmpty()) references.add(FileReference(this, references.size, part))
  }

  internal val defaultContexts: List<PsiFileSystemItem> get() {
    val module = ModuleUtilCore.findModuleForFile(file, element.project)
    return helpers.flatMap {
      if (!isAbsolutePathReference) it.getContexts(element.project, file) else if (module != null) it.getRoots(module, file) else listOf()
    }
  }
}

abstract class FileReferenceHelper {
  abstract fun trimUrl(url: String): String
  abstract fun registerFixes(reference: FileReference): List<@JvmWildcard LocalQuickFix>
  abstract fun getPsiFileSystemItem(project: Project, file: VirtualFile): PsiFileSystemItem?
  abstract fun findRoot(project: Project, file: VirtualFile): PsiFileSystemItem?
  abstract fun getRoots(module: Module, file: VirtualFile?): Collection<PsiFileSystemItem>
  abstract fun getTargetContexts(project: Project, file: VirtualFile, absolute: Boolean): Collection<FileTargetContext>
  abstract fun getContexts(project: Project, file: VirtualFile?): Collection<PsiFileSystemItem>
  abstract fun isMine(project: Project, file: VirtualFile?): Boolean
  companion object {
    @JvmField val EP_NAME = ExtensionPointName.create<FileReferenceHelper>("com.intellij.psi.fileReferenceHelper")
  }
}

/**
 * The context is kept but cannot be read back, whereas the IDE's target context gives its file
 * system item and the path to create.
 */
class FileTargetContext(private val context: PsiFileSystemItem)

// This host has no build roots to rank the contexts by.
object JpsFileTargetContextUtils {
  @JvmStatic fun prepareTargetContexts(project: Project, file: VirtualFile, contexts: Collection<FileTargetContext>): Collection<FileTargetContext> =
    ArrayList(contexts)
}
