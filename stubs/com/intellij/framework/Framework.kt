// Stand-in for the host IDE's framework types and versions.
package com.intellij.framework

import com.intellij.openapi.extensions.ExtensionPointName

open class FrameworkVersion(val versionName: String)

abstract class FrameworkTypeEx protected constructor(val id: String) {
  companion object {
    @JvmField val EP_NAME = ExtensionPointName.create<FrameworkTypeEx>("com.intellij.framework.type")
  }
}
