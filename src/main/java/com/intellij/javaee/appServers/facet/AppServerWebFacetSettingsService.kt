/*
 * Lets another component add artifact settings for a project's web facet; getInstance returns only
 * the first registered implementation of the extension point, or null when none is registered.
 */
package com.intellij.javaee.appServers.facet

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.packaging.artifacts.ModifiableArtifactModel

abstract class AppServerWebFacetSettingsService {
  abstract fun setupAdditionalSettings(project: Project, externalSystemId: String?, model: ModifiableArtifactModel)

  companion object {
    /** The registered implementation, or null. */
    @JvmStatic fun getInstance() =
      ExtensionPointName.create<AppServerWebFacetSettingsService>("com.intellij.javaee.appServerWebFacetSettingsService").extensionList.firstOrNull()
  }
}
