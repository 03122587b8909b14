// Stand-in for the host IDE's importers of external data, and where a module keeps its module data.
package com.intellij.openapi.externalSystem.service.project.manage

import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.service.project.IdeModelsProvider
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.project.Project

/**
 * Only importing and its two outcome callbacks are declared; the platform's interface also has
 * data-removal and orphan-data methods.
 */
interface ProjectDataService<E> {
  fun getTargetDataKey(): Key<E>
  fun importData(toImport: Collection<@JvmWildcard DataNode<E>>, data: ProjectData?, project: Project, provider: IdeModifiableModelsProvider)
  fun onSuccessImport(imported: Collection<DataNode<E>>, data: ProjectData?, project: Project, provider: IdeModelsProvider) {}
  fun onFailureImport(project: Project) {}
}

abstract class AbstractModuleDataService {
  companion object {
    @JvmField val MODULE_DATA_KEY = com.intellij.openapi.util.Key.create<ModuleData>("MODULE_DATA_KEY")
  }
}
