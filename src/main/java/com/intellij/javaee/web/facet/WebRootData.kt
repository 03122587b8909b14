package com.intellij.javaee.web.facet

import org.jdom.Element

/**
 * A web root as stored: the directory URL and the web path it is mapped to.
 */
data class WebRootData(val url: String, val relativePath: String) {
  companion object {
    /**
     * Reads the "url" and "relative" attributes. A missing attribute gives null, which these
     * non-null parameters reject with an exception.
     */
    @JvmStatic
    fun create(element: Element): WebRootData = WebRootData(element.getAttributeValue("url"), element.getAttributeValue("relative"))
  }
}
