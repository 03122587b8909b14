// Stand-in for the host IDE's imported external project and modules.
package com.intellij.openapi.externalSystem.model.project

import java.io.File

class ProjectData

enum class ExternalSystemSourceType { RESOURCE }

class ModuleData(val owner: String, val externalName: String, val linkedExternalProjectPath: String,
                 private val outputPaths: Map<ExternalSystemSourceType, String>, val artifacts: List<File>) {
  fun getCompileOutputPath(type: ExternalSystemSourceType): String? = outputPaths[type]
}
