// Stand-in for the host IDE's module and project roots and file index (a file belongs to the nearest content root's module).
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.libraries.Library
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
        // The deepest enclosing content root wins, so /p/sub beats /p for /p/sub/a.txt; excluded
        // folders are not consulted, whereas the platform leaves excluded files without a module.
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

class ModuleRootManager internal constructor(val module: Module) {
  private val entries = ArrayList<ContentEntry>()
  private val sources = LinkedHashMap<VirtualFile, Boolean>()
  internal val orders = ArrayList<OrderEntry>()
  val modifiableModel get() = ModifiableRootModel(this)
  val orderEntries: Array<OrderEntry> get() = orders.toTypedArray()
  fun addContentEntry(file: VirtualFile?) = ContentEntry(file!!).also { entries.add(it) }
  val contentEntries get() = entries.toTypedArray()
  val contentRoots get() = entries.map { it.file }.toTypedArray()
  val contentRootUrls get() = entries.map { it.url }.toTypedArray()
  fun addSourceRoot(root: VirtualFile, isTest: Boolean) { sources[root] = isTest }
  fun getSourceRoots(includingTests: Boolean) = sources.filter { includingTests || !it.value }.keys.toTypedArray()
  fun getSourceRootUrls(includingTests: Boolean) = getSourceRoots(includingTests).map { it.url }.toTypedArray()
  companion object { @JvmStatic fun getInstance(module: Module): ModuleRootManager = module.getService(ModuleRootManager::class.java) }
}

/**
 * Every change goes straight to the module's manager, so there is no commit or dispose step as in
 * the platform's model.
 */
class ModifiableRootModel internal constructor(private val m: ModuleRootManager) {
  val contentRootUrls get() = m.contentRootUrls
  fun getSourceRootUrls(includingTests: Boolean) = m.getSourceRootUrls(includingTests)
  val contentRoots get() = m.contentRoots
  fun addContentEntry(file: VirtualFile, externalSource: String?) = m.addContentEntry(file)
  val excludeRoots get() = m.contentEntries.flatMap { it.excludeFolderFiles.asList() }.toTypedArray()
  fun addLibraryEntry(library: Library) = add(LibraryOrderEntry(library))
  fun addModuleOrderEntry(module: Module) = add(ModuleOrderEntry(module))
  private fun <T : OrderEntry> add(entry: T) = entry.also { m.orders.add(it) }
}

class ProjectRootManager internal constructor(project: Project) {
  val fileIndex = ProjectFileIndex(project)
  var projectSdk: Sdk? = null
  companion object { @JvmStatic fun getInstance(project: Project): ProjectRootManager = project.getService(ProjectRootManager::class.java) }
}
