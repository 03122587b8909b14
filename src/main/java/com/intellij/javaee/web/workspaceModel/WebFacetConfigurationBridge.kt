/*
 * Keeps a web facet's settings in one mutable WebSettingsEntityBuilder and exposes them through
 * WebFacetConfiguration, while config file items also live in the inherited
 * descriptorsConfiguration. An instance starts either blank, with init supplying the module id and
 * entity source, or from a stored entity's fields. update pulls a changed stored entity into the
 * builder and the descriptors. getEntityBuilder builds a new builder from the current state,
 * taking config file items from the descriptors.
 */
package com.intellij.javaee.web.workspaceModel

import com.intellij.facet.ui.FacetEditorContext
import com.intellij.facet.ui.FacetEditorTab
import com.intellij.facet.ui.FacetValidatorsManager
import com.intellij.javaee.application.facet.JavaeeFacetEditorValidator
import com.intellij.javaee.web.facet.WebFacet
import com.intellij.javaee.web.facet.WebFacetConfiguration
import com.intellij.javaee.web.facet.WebFacetType
import com.intellij.javaee.web.facet.WebRootData
import com.intellij.javaee.web.module.view.web.WebFacetEditor
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntityBuilder
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.util.descriptors.toConfigFileItems
import com.intellij.workspaceModel.ide.impl.legacyBridge.facet.FacetConfigurationBridge

import java.util.Collections

class WebFacetConfigurationBridge private constructor(private val webSettingsEntity: WebSettingsEntityBuilder
) : JavaeeFacetConfigurationBridge(
  WebFacetType.getInstance().descriptorsMetaDataProvider),
  FacetConfigurationBridge<WebSettingsEntity, WebSettingsEntityBuilder>, WebFacetConfiguration {
  /**
   * Starts with empty lists and the facet type's presentable name; init later overwrites moduleId
   * and entitySource.
   */
  constructor() : this(WebSettingsEntity(ModuleId(""),
                                         WebFacetType.getInstance().presentableName,
                                         listOf(),
                                         listOf(),
                                         listOf(),
                                         object: EntitySource {
                                         }))

  /**
   * Also loads the stored config file items into descriptorsConfiguration, which getEntityBuilder
   * reads back.
   */
  constructor(originWebSettingsEntity: WebSettingsEntity) : this(
    WebSettingsEntity(originWebSettingsEntity.moduleId, originWebSettingsEntity.name,
                      originWebSettingsEntity.sourceRoots, originWebSettingsEntity.webRoots,
                      originWebSettingsEntity.configFileItems, originWebSettingsEntity.entitySource) {}
  ) {
    addConfigFileItems(originWebSettingsEntity.configFileItems)
  }

  override var sourceRoots: MutableList<String>
    get() = webSettingsEntity.sourceRoots
    set(value) {
      webSettingsEntity.sourceRoots = value.toMutableList()
    }

  override var webRoots: List<WebRootData>
    get() = Collections.unmodifiableList(webSettingsEntity.webRoots)
    set(value) {
      webSettingsEntity.webRoots = value.toMutableList()
    }

  override fun addWebRoot(root: WebRootData) {
    webSettingsEntity.webRoots.add(root)
  }

  override fun removeWebRoot(webRootData: WebRootData) {
    // Removes the first equal entry; a root that is absent leaves the list unchanged.
    webSettingsEntity.webRoots.remove(webRootData)
  }

  override fun createEditorTabs(context: FacetEditorContext,
                                validatorsManager: FacetValidatorsManager): Array<FacetEditorTab> {
    // A context whose facet is not a WebFacet fails here with ClassCastException.
    val webFacet = context.facet as WebFacet
    validatorsManager.registerValidator(JavaeeFacetEditorValidator(webFacet, context))

    return arrayOf<FacetEditorTab>(WebFacetEditor(webFacet, context, validatorsManager))

  }

  fun init(moduleEntity: ModuleEntity, entitySource: EntitySource) {
    webSettingsEntity.moduleId = moduleEntity.symbolicId
    webSettingsEntity.entitySource = entitySource
  }

  /**
   * Copies every field except name. The config file items are also pushed to
   * descriptorsConfiguration so getEntityBuilder returns the same items.
   */
  override fun update(diffEntity: WebSettingsEntity) {
    webSettingsEntity.entitySource = diffEntity.entitySource
    webSettingsEntity.sourceRoots = diffEntity.sourceRoots.toMutableList()
    webSettingsEntity.webRoots = diffEntity.webRoots.toMutableList()
    webSettingsEntity.configFileItems = diffEntity.configFileItems.toMutableList()
    webSettingsEntity.moduleId = diffEntity.moduleId

    descriptorsConfiguration.setConfigFileItems(webSettingsEntity.configFileItems)
  }

  override fun getEntityBuilder(moduleEntity: ModuleEntityBuilder): WebSettingsEntityBuilder {
    // Config file items come from descriptorsConfiguration rather than the builder, so descriptor
    // edits made since the last update reach storage.
    return WebSettingsEntity(webSettingsEntity.moduleId, webSettingsEntity.name, webSettingsEntity.sourceRoots,
                             webSettingsEntity.webRoots, toConfigFileItems(descriptorsConfiguration), webSettingsEntity.entitySource) {
      module = moduleEntity
    }
  }

  fun rename(newName: String) {
    webSettingsEntity.name = newName
  }
}
