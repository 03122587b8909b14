// Stand-in for the host IDE's module entity; a builder is the entity itself here.
package com.intellij.platform.workspace.jps.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

data class ModuleId(val name: String)

class SourceRootEntity(val url: VirtualFileUrl)

class ModuleEntity(val name: String) {
  val symbolicId: ModuleId get() = ModuleId(name)
  val sourceRootUrls: MutableList<String> = ArrayList()
  val children: MutableList<WorkspaceEntity> = ArrayList()
}

typealias ModuleEntityBuilder = ModuleEntity

fun ModuleEntity.getSourceRoots(): List<SourceRootEntity> = sourceRootUrls.map { SourceRootEntity(VirtualFileUrl(it)) }

/**
 * The modification runs on the given entity itself and that same object is returned; the IDE's
 * storage applies it through a separate builder.
 */
fun MutableEntityStorage.modifyModuleEntity(entity: ModuleEntity, modification: ModuleEntityBuilder.() -> Unit): ModuleEntity =
  entity.also(modification)
