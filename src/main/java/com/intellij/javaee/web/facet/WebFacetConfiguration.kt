package com.intellij.javaee.web.facet

import com.intellij.facet.FacetConfiguration

/**
 * Settings of a web facet: its source roots and its web roots.
 */
interface WebFacetConfiguration : FacetConfiguration {
  /** URLs of the source roots the web facet uses. */
  var sourceRoots: MutableList<String>

  /**
   * Each entry maps a directory URL to a web path.
   */
  var webRoots: List<WebRootData>

  fun addWebRoot(root: WebRootData)

  fun removeWebRoot(webRootData: WebRootData)
}
