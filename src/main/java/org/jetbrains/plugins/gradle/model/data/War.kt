package org.jetbrains.plugins.gradle.model.data

import com.intellij.openapi.externalSystem.model.Key
import java.io.File
import java.nio.file.Path

/** The wars of one Gradle module. */
class WebConfigurationModelData(val artifacts: List<War>) {
  companion object {
    @JvmField val KEY = Key.create(WebConfigurationModelData::class.java, 1000)
  }
}

/** One war as Gradle's war plug-in builds it; webXml is null unless the build script sets it. */
class War(val name: String, val webAppDir: File, val webXml: File?, val webResources: List<WebResource>, val classpath: List<File>)

/** A file or directory copied into a war directory, at a path relative to it (ending with the file's name for a file). */
class WebResource(val warDirectory: WarDirectory, val warRelativePath: String, val filePath: Path)

/** A directory of a war as a path from its root: the root, WEB-INF, another standard one or a custom one. */
data class WarDirectory(val relativePath: String) {
  /**
   * "/" and the standard war directories are not custom; anything else, such as "/css", is.
   * Matching is exact, so "/WEB-INF/" with a trailing slash counts as custom.
   */
  val isCustomDirectory get() = relativePath !in listOf("/", "/WEB-INF", "/META-INF", "/WEB-INF/classes", "/WEB-INF/lib")

  companion object {
    @JvmField val WAR_ROOT = WarDirectory("/")
    @JvmField val WEB_INF = WarDirectory("/WEB-INF")
  }
}
