// Stand-in for the host IDE's editable artifacts; they edit the project's artifacts directly.
package com.intellij.packaging.artifacts

import com.intellij.packaging.elements.CompositePackagingElement

class ModifiableArtifact internal constructor(name: String, type: ArtifactType, root: CompositePackagingElement<*>) : Artifact(name, type, root)

class ModifiableArtifactModel(private val manager: ArtifactManager) {
  fun findArtifact(name: String) = manager.artifacts.find { it.name == name }
  fun getArtifactsByType(type: ArtifactType): List<Artifact> = manager.getArtifactsByType(type)
  fun getOrCreateModifiableArtifact(artifact: Artifact) = artifact as ModifiableArtifact
  fun removeArtifact(artifact: Artifact) = manager.removeArtifact(artifact)
  fun addArtifact(name: String, type: ArtifactType, root: CompositePackagingElement<*>) = manager.addArtifact(name, type, root) as ModifiableArtifact
}
