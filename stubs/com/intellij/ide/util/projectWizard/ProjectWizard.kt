// Stand-in for the host IDE's new-module wizard builder and the encoding of files when a project is saved as a template.
package com.intellij.ide.util.projectWizard

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.io.IOException

class ModuleBuilder(val builderId: String)

abstract class ProjectTemplateFileProcessor {
  @Throws(IOException::class)
  protected abstract fun encodeFileText(content: String, file: VirtualFile, project: Project): String?

  companion object {
    @JvmStatic protected fun wrap(param: String) = "\${$param}"

    @JvmStatic @Throws(IOException::class)
    fun encodeFile(content: String, file: VirtualFile, project: Project): String? =
      ExtensionPointName.create<ProjectTemplateFileProcessor>("com.intellij.projectTemplateFileProcessor").extensionList
        .firstNotNullOfOrNull { it.encodeFileText(content, file, project) }
  }
}
