// Stand-in for the host IDE's external system properties of a module, read from its module data.
package com.intellij.openapi.externalSystem

import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService.Companion.MODULE_DATA_KEY
import com.intellij.openapi.module.Module

class ExternalSystemModulePropertyManager(private val module: Module) {
  fun getExternalSystemId(): String? = module.getUserData(MODULE_DATA_KEY)?.owner

  companion object {
    @JvmStatic fun getInstance(module: Module): ExternalSystemModulePropertyManager = module.getService(ExternalSystemModulePropertyManager::class.java)
  }
}
