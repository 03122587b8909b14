// Stand-in for the host IDE's project model during an external import; it edits the models directly.
package com.intellij.openapi.externalSystem.service.project

import com.intellij.facet.FacetManager
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService.Companion.MODULE_DATA_KEY
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.UserDataHolderBase

open class IdeModelsProvider : UserDataHolderBase()

class IdeModifiableModelsProvider(private val project: Project) : IdeModelsProvider() {
  private val packagingModel = PackagingModifiableModel(project)
  val modules: Array<Module> get() = ModuleManager.getInstance(project).modules
  // the modules an external system made
  fun getModules(data: ProjectData?) = modules.filter { it.getUserData(MODULE_DATA_KEY) != null }.toTypedArray()
  fun findIdeModule(data: ModuleData): Module? = ModuleManager.getInstance(project).findModuleByName(data.externalName)
  fun getOrderEntries(module: Module) = ModuleRootManager.getInstance(module).orderEntries
  fun getModifiableRootModel(module: Module) = ModuleRootManager.getInstance(module).modifiableModel
  fun getModifiableFacetModel(module: Module) = FacetManager.getInstance(module).createModifiableModel()
  /**
   * Only the packaging model is held here, so any other class fails the cast with
   * ClassCastException, whereas the platform also supplies other registered model kinds.
   */
  fun <T> getModifiableModel(modelClass: Class<T>): T = modelClass.cast(packagingModel)
}
