// Stand-in for the host IDE's description of the project being imported: its modules and the roots they came from.
package com.intellij.ide.util.importProject

import com.intellij.ide.util.projectWizard.importSources.DetectedContentRoot
import com.intellij.openapi.module.Module

class ProjectDescriptor {
  val modules: MutableMap<Module, DetectedContentRoot> = LinkedHashMap()
}
