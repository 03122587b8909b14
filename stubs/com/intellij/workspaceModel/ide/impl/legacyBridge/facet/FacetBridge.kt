// Stand-in for the host IDE's facet and facet settings backed by a stored entity.
package com.intellij.workspaceModel.ide.impl.legacyBridge.facet

import com.intellij.platform.workspace.jps.entities.ModuleEntityBuilder
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity

interface FacetBridge<T : WorkspaceEntity, B : WorkspaceEntity.Builder<T>> {
  val config: FacetConfigurationBridge<T, B>

  fun updateFacetConfiguration(relatedEntity: T) {
    config.update(relatedEntity)
  }

  fun updateExistingEntityInStorage(existingFacetEntity: T, mutableStorage: MutableEntityStorage)
}

interface FacetConfigurationBridge<T : WorkspaceEntity, B : WorkspaceEntity.Builder<T>> {
  fun update(diffEntity: T)

  fun getEntityBuilder(moduleEntity: ModuleEntityBuilder): B
}
