// Stand-in for the host IDE's file templates, read from fileTemplates/j2ee/<name>.ft on the class path, with ${NAME} replaced by the given properties.
package com.intellij.ide.fileTemplates

import com.intellij.openapi.project.Project
import java.io.IOException
import java.util.Properties

class FileTemplateManager internal constructor(private val project: Project) {
  fun getJ2eeTemplate(templateName: String): FileTemplate =
    try {
      javaClass.getResourceAsStream("/fileTemplates/j2ee/$templateName.ft").use {
        FileTemplate((it ?: throw IllegalStateException("No template $templateName")).readAllBytes().toString(Charsets.UTF_8))
      }
    }
    catch (e: IOException) {
      throw IllegalStateException(e)
    }

  val defaultProperties: Properties
    get() = Properties().apply { setProperty("PROJECT_NAME", project.name) }

  companion object {
    @JvmStatic fun getInstance(project: Project): FileTemplateManager = project.getService(FileTemplateManager::class.java)
  }
}

class FileTemplate internal constructor(private val text: String) {
  /**
   * This is a plain text replacement; the platform renders templates with Velocity, so directives
   * stay as literal text here.
   */
  fun getText(properties: Properties): String =
    properties.stringPropertyNames().fold(text) { text, name -> text.replace("\${$name}", properties.getProperty(name)) }
}
