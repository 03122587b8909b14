// Stand-in for the host IDE's elements of parsed files and of the file tree, and references between them.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.impl.PsiFileSystemItemImpl
import com.intellij.psi.xml.XmlFile

interface PsiElement {
  val project: Project
  val containingFile: PsiFile?
  val parent: PsiElement?
  val text: String?
}

interface PsiFileSystemItem : PsiElement {
  val name: String
  val virtualFile: VirtualFile?
  val isDirectory: Boolean
  override val text: String? get() = null
  val children: Array<PsiElement?> get() {
    val files = virtualFile?.children ?: return arrayOf()
    val manager = PsiManager.getInstance(project)
    return Array(files.size) { files[it].let { f -> if (f.isDirectory) manager.findDirectory(f) else manager.findFile(f) } }
  }
}

interface PsiFile : PsiFileSystemItem {
  override val parent: PsiDirectory?
  override val text: String?
}

interface PsiDirectory : PsiFileSystemItem {
  override val parent: PsiDirectory?
}

class PsiManager internal constructor(private val project: Project) {
  /**
   * Only the extensions xml, xhtml, jspx and html give an XML file here, whereas the IDE chooses
   * the kind of file by its registered file type.
   */
  fun findFile(file: VirtualFile?): PsiFile? = if (file == null || file.isDirectory) null
    else if (file.extension in listOf("xml", "xhtml", "jspx", "html")) XmlFile(project, file)
    else PsiFileSystemItemImpl.File(project, file)
  fun findDirectory(file: VirtualFile?): PsiDirectory? =
    if (file == null || !file.isDirectory) null else PsiFileSystemItemImpl.Directory(project, file)
  companion object {
    @JvmStatic fun getInstance(project: Project): PsiManager = project.getService(PsiManager::class.java)
  }
}

interface PsiReference {
  val rangeInElement: TextRange
  fun resolve(): PsiElement?
  val variants: Array<Any?>
}

/**
 * The soft flag is ignored, whereas the IDE's base reference keeps it and reports it from isSoft.
 */
abstract class PsiReferenceBase<T : PsiElement> protected constructor(val element: T, override var rangeInElement: TextRange,
                                                                      soft: Boolean) : PsiReference {
  val value: String get() = rangeInElement.substring(element.text!!)
}
