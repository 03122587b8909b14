// Stand-in for the host IDE's import-from-sources wizard: detected roots, the structure detector, and the builder making modules from the roots.
package com.intellij.ide.util.projectWizard.importSources

import com.intellij.ide.util.importProject.ProjectDescriptor
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleType
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import java.io.File

open class DetectedProjectRoot(val directory: File)

class DetectedContentRoot(directory: File, private val rootTypeName: String, private val moduleType: ModuleType,
                          addedTypes: Array<ModuleType>) : DetectedProjectRoot(directory) {
  private val addedTypes = addedTypes.toList()

  override fun toString() = "${directory.path} $rootTypeName $moduleType $addedTypes"
}

abstract class ProjectStructureDetector {
  enum class DirectoryProcessingResult { PROCESS_CHILDREN, SKIP_CHILDREN }

  abstract fun detectRoots(dir: File, children: Array<File>, base: File, result: MutableList<DetectedProjectRoot>): DirectoryProcessingResult

  abstract fun setupProjectStructure(roots: MutableCollection<DetectedProjectRoot>, projectDescriptor: ProjectDescriptor,
                                     builder: ProjectFromSourcesBuilder)
}

class ProjectFromSourcesBuilder(private val project: Project) {
  /**
   * Unlike the platform, which only records module descriptors, this creates a real module for
   * each root at once, named after its directory; a root that is not a DetectedContentRoot fails
   * the cast.
   */
  fun setupModulesByContentRoots(projectDescriptor: ProjectDescriptor, roots: Collection<DetectedProjectRoot>) {
    for (root in roots) {
      val module = ModuleManager.getInstance(project).newModule(root.directory.name)
      ModuleRootManager.getInstance(module).addContentEntry(LocalFileSystem.getInstance().findFileByIoFile(root.directory))
      projectDescriptor.modules[module] = root as DetectedContentRoot
    }
  }
}
