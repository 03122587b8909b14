/*
 * Workspace entity holding a web facet's settings: its source and web root lists, descriptor items
 * and owning module. Its builder also implements the entity type. The invoke factory copies the
 * given lists into a builder and runs init. createWebSettingsEntity expects init to set the module
 * and then adds the builder to that module's children. modifyWebSettingsEntity edits a builder in
 * place.
 */
package com.intellij.javaee.web.workspaceModel

import com.intellij.javaee.web.facet.WebRootData
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntityBuilder
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.util.descriptors.ConfigFileItem

/**
 * The settings of one web facet, stored as a child of its module.
 */
interface WebSettingsEntity : WorkspaceEntity {
  val moduleId: ModuleId
  val name: String
  val sourceRoots: List<String>
  val webRoots: List<WebRootData>
  val configFileItems: List<ConfigFileItem>
  val module: ModuleEntity

  companion object {
    operator fun invoke(moduleId: ModuleId,
                        name: String,
                        sourceRoots: List<String>,
                        webRoots: List<WebRootData>,
                        configFileItems: List<ConfigFileItem>,
                        entitySource: EntitySource,
                        init: (WebSettingsEntityBuilder.() -> Unit)? = null): WebSettingsEntityBuilder {
      // The lists are copied into new mutable lists, so edits to the builder never reach the
      // caller's lists.
      val builder = WebSettingsEntityBuilder(moduleId, name, sourceRoots.toMutableList(), webRoots.toMutableList(),
                                             configFileItems.toMutableList(), entitySource)
      // init runs after every field is set, so it can read or overwrite them and set the module.
      init?.invoke(builder)
      return builder
    }
  }
}

class WebSettingsEntityBuilder internal constructor(override var moduleId: ModuleId,
                                                    override var name: String,
                                                    override var sourceRoots: MutableList<String>,
                                                    override var webRoots: MutableList<WebRootData>,
                                                    override var configFileItems: MutableList<ConfigFileItem>,
                                                    override var entitySource: EntitySource
) : WebSettingsEntity, WorkspaceEntity.Builder<WebSettingsEntity> {
  /**
   * Stays null until a module is assigned, and the module getter throws while it is null.
   */
  private var myModule: ModuleEntityBuilder? = null

  override var module: ModuleEntityBuilder
    get() = myModule ?: throw IllegalStateException("Web settings '$name' are not attached to a module")
    set(value) {
      myModule = value
    }
}

/**
 * Creates the settings and stores them as a child of the module that [init] sets.
 */
fun createWebSettingsEntity(moduleId: ModuleId,
                            facetId: String,
                            sourceRoots: List<String>,
                            webRoots: List<WebRootData>,
                            configFileItems: List<ConfigFileItem>,
                            entitySource: EntitySource,
                            init: WebSettingsEntityBuilder.() -> Unit): WebSettingsEntityBuilder {
  // facetId becomes the entity's name.
  val entity = WebSettingsEntity(moduleId, facetId, sourceRoots, webRoots, configFileItems, entitySource, init)
  // Reading module throws IllegalStateException if init set none, so init must assign it before
  // this line.
  entity.module.children.add(entity)
  return entity
}

/**
 * The entity must be a WebSettingsEntityBuilder, or the cast throws ClassCastException. The
 * modification changes it in place and the same object is returned.
 */
fun MutableEntityStorage.modifyWebSettingsEntity(entity: WebSettingsEntity,
                                                 modification: WebSettingsEntityBuilder.() -> Unit): WebSettingsEntity =
  (entity as WebSettingsEntityBuilder).also(modification)
