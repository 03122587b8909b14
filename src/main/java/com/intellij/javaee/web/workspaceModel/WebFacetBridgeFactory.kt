/*
 * Factory object, called from Java through static methods, that makes bridge-backed web facets and
 * web facet configurations.
 */
package com.intellij.javaee.web.workspaceModel

import com.intellij.facet.Facet
import com.intellij.javaee.web.facet.WebFacet
import com.intellij.javaee.web.facet.WebFacetConfiguration
import com.intellij.javaee.web.facet.WebFacetType
import com.intellij.openapi.module.Module

/**
 * Makes web facets and their settings backed by a [WebSettingsEntity].
 */
object WebFacetBridgeFactory {
  const val webFacetBridgeEnabled: Boolean = true

  @JvmStatic
  fun createFacet(facetType: WebFacetType, module: Module, name: String, configuration: WebFacetConfiguration,
                  underlyingFacet: Facet<*>?): WebFacet = WebFacetBridge(facetType, module, name, configuration, underlyingFacet)

  @JvmStatic
  fun createConfiguration(): WebFacetConfiguration = WebFacetConfigurationBridge()
}
