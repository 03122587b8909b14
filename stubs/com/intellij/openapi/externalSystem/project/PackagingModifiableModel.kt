// Stand-in for the host IDE's artifacts during an external import; it also resolves layout elements.
package com.intellij.openapi.externalSystem.project

import com.intellij.openapi.project.Project
import com.intellij.packaging.artifacts.ArtifactManager
import com.intellij.packaging.artifacts.ModifiableArtifactModel

class PackagingModifiableModel(project: Project) {
  val modifiableArtifactModel = ModifiableArtifactModel(ArtifactManager.getInstance(project))
  val packagingElementResolvingContext get() = this
}
