// Stand-in for the host IDE's content roots of a module and file index (a file belongs to the nearest content root's module).
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

class ContentEntry(val file: VirtualFile) {
  private val excludes = ArrayList<VirtualFile>()
  val url: String get() = file.url
  val excludeFolderFiles: Array<VirtualFile> get() = excludes.toTypedArray()

  fun addExcludeFolder(file: VirtualFile) {
    excludes.add(file)
  }
}

class ProjectFileIndex internal constructor(private val project: Project) {
  fun getModuleForFile(file: VirtualFile): Module? {
    var result: Module? = null
    var length = -1
    for (module in ModuleManager.getInstance(project).modules) {
      for (root in ModuleRootManager.getInstance(module).contentRoots) {
        if (VfsUtilCore.isAncestor(root, file, false) && root.path.length > length) {
          result = module
          length = root.path.length
        }
      }
    }
    return result
  }
}

class OrderRootType { companion object { @JvmField val CLASSES = OrderRootType() } }
