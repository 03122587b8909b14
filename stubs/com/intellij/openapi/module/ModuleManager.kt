// Stand-in for the host IDE's module, module types, a project's modules, and the module a file or element belongs to.
package com.intellij.openapi.module

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

class Module(val project: Project, val name: String) : ComponentManager() {
  override fun toString() = name
  companion object { @JvmField val EMPTY_ARRAY = arrayOf<Module>() }
}

open class ModuleType {
  override fun toString(): String = javaClass.simpleName
}

class JavaModuleType : ModuleType() {
  companion object {
    private val instance: ModuleType = JavaModuleType()
    @JvmStatic fun getModuleType() = instance
  }
}

class WebModuleTypeBase : ModuleType() {
  companion object {
    private val instance = WebModuleTypeBase()
    @JvmStatic fun getInstance() = instance
  }
}

class ModuleManager internal constructor(private val project: Project) {
  private val list = ArrayList<Module>()
  val modules: Array<Module> get() = list.toTypedArray()

  /**
   * Takes only a name and keeps modules in creation order; the platform's newModule takes a file
   * path and a module type id.
   */
  fun newModule(name: String) = Module(project, name).also { list.add(it) }
  fun findModuleByName(name: String) = list.find { it.name == name }

  companion object {
    @JvmStatic fun getInstance(project: Project): ModuleManager = project.getService(ModuleManager::class.java)
  }
}

object ModuleUtilCore {
  @JvmStatic fun findModuleForFile(file: VirtualFile?, project: Project): Module? =
    file?.let { ProjectRootManager.getInstance(project).fileIndex.getModuleForFile(it) }

  @JvmStatic fun findModuleForPsiElement(element: PsiElement): Module? =
    element.containingFile?.let { findModuleForFile(it.virtualFile, element.project) }
}
