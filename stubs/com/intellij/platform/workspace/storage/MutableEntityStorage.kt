// Stand-in for the host IDE's entity storage: it holds module entities and their children as built.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleId

class MutableEntityStorage {
  private val modules = ArrayList<ModuleEntity>()

  fun addEntity(module: ModuleEntity): ModuleEntity = module.also { modules.add(it) }

  fun resolve(id: ModuleId): ModuleEntity? = modules.find { it.symbolicId == id }
}
