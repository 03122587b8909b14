// Stand-in for the host IDE's external system helpers and the order of its import services.
package com.intellij.openapi.externalSystem.util

object ExternalSystemApiUtil {
  /**
   * Returns the id itself here, not a source object.
   */
  @JvmStatic fun toExternalSource(systemId: String) = systemId
}

annotation class Order(val value: Int)
