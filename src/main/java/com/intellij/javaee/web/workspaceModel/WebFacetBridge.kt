/*
 * Links a web facet to its WebSettingsEntity in workspace storage, with settings held in a
 * WebFacetConfigurationBridge. The constructor copies the facet name into that configuration. On
 * save, updateExistingEntityInStorage builds an entity from the configuration and copies it onto
 * the stored one. When the stored entity changes, updateFacetConfiguration refreshes the
 * configuration and then the web roots.
 */
package com.intellij.javaee.web.workspaceModel

import com.intellij.facet.Facet
import com.intellij.javaee.web.facet.WebFacetConfiguration
import com.intellij.javaee.web.facet.WebFacetImpl
import com.intellij.javaee.web.facet.WebFacetType
import com.intellij.openapi.module.Module
import com.intellij.platform.workspace.jps.entities.modifyModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.workspaceModel.ide.impl.legacyBridge.facet.FacetBridge

class WebFacetBridge(facetType: WebFacetType, module: Module, name: String, configuration: WebFacetConfiguration, underlyingFacet: Facet<*>?
) : WebFacetImpl(facetType, module, name, configuration, underlyingFacet), FacetBridge<WebSettingsEntity, WebSettingsEntityBuilder> {

  init {
    // Runs after the superclass constructor has stored configuration, so config can read it here.
    config.rename(name)
  }

  /**
   * Throws ClassCastException if the facet was created with any other configuration type.
   */
  override val config: WebFacetConfigurationBridge get() = configuration as WebFacetConfigurationBridge

  override fun initFacet() {
    // The flag is set only while super.initFacet runs with no source roots, and is cleared right
    // after.
    if (webConfiguration.sourceRoots.isEmpty()) {
      myWebSourceRootsNotSpecified = true
    }
    super.initFacet()
    myWebSourceRootsNotSpecified = false
  }

  override fun updateExistingEntityInStorage(existingFacetEntity: WebSettingsEntity,
                                             mutableStorage: MutableEntityStorage) {

    // The !! throws NullPointerException when moduleId no longer resolves to a module entity, so
    // the update does not happen.
    mutableStorage.modifyModuleEntity(mutableStorage.resolve(existingFacetEntity.moduleId)!!) {

      val webSettingsEntity: WebSettingsEntityBuilder = config.getEntityBuilder(this)
      mutableStorage.modifyWebSettingsEntity(existingFacetEntity) {
        name = webSettingsEntity.name
        sourceRoots = webSettingsEntity.sourceRoots.toMutableList()
        webRoots = webSettingsEntity.webRoots.toMutableList()
        configFileItems = webSettingsEntity.configFileItems.toMutableList()
        moduleId = webSettingsEntity.moduleId
        module = this@modifyModuleEntity
      }
    }
  }

  override fun updateFacetConfiguration(relatedEntity: WebSettingsEntity) {
    // The qualifier picks FacetBridge's implementation; web roots are refreshed only after the
    // configuration has been updated.
    super<FacetBridge>.updateFacetConfiguration(relatedEntity)
    updateWebRootsFromConfig()
  }
}
