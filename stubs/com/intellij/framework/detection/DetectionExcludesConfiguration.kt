// Stand-in for the host IDE's frameworks a project keeps out of detection.
package com.intellij.framework.detection

import com.intellij.framework.FrameworkTypeEx
import com.intellij.openapi.project.Project

class DetectionExcludesConfiguration {
  private val ids = HashSet<String>()
  fun addExcludedFramework(type: FrameworkTypeEx) = ids.add(type.id)
  fun isExcludedFromDetection(type: FrameworkTypeEx) = type.id in ids

  companion object {
    @JvmStatic fun getInstance(project: Project): DetectionExcludesConfiguration = project.getService(DetectionExcludesConfiguration::class.java)
  }
}
