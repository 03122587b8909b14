// Stand-in for the host IDE's project and its indexing state (never indexing).
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager

class Project(val name: String, val basePath: String) : ComponentManager()

object DumbService {
  @JvmStatic fun isDumb(project: Project?) = false
}
