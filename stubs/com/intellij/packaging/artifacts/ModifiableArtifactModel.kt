// Stand-in for the host IDE's artifacts of a project and their editable model, which edits them directly.
package com.intellij.packaging.artifacts

import com.intellij.openapi.project.Project
import com.intellij.packaging.elements.CompositePackagingElement
import com.intellij.packaging.elements.PackagingElementFactory

class ModifiableArtifact internal constructor(name: String, type: ArtifactType, root: CompositePackagingElement<*>) : Artifact(name, type, root)

/**
 * Each change lands in the manager at once, unlike the platform's model, whose changes stay
 * pending until it is committed.
 */
class ModifiableArtifactModel(private val manager: ArtifactManager) {
  fun findArtifact(name: String) = manager.artifacts.find { it.name == name }
  fun getArtifactsByType(type: ArtifactType): List<Artifact> = manager.getArtifactsByType(type)
  fun getOrCreateModifiableArtifact(artifact: Artifact) = artifact as ModifiableArtifact
  fun removeArtifact(artifact: Artifact) = manager.removeArtifact(artifact)
  fun addArtifact(name: String, type: ArtifactType, root: CompositePackagingElement<*>) = manager.addArtifact(name, type, root) as ModifiableArtifact
}

open class Artifact internal constructor(val name: String, val artifactType: ArtifactType, val rootElement: CompositePackagingElement<*>) { var outputPath: String? = null }

class ArtifactManager {
  private val list = ArrayList<Artifact>()
  val artifacts get() = list.toTypedArray()
  fun getArtifactsByType(type: ArtifactType) = list.filter { it.artifactType === type }
  fun addArtifact(name: String, type: ArtifactType, root: CompositePackagingElement<*>): Artifact = ModifiableArtifact(name, type, root).also { list.add(it) }
  fun removeArtifact(artifact: Artifact) { list.remove(artifact) }
  companion object { @JvmStatic fun getInstance(project: Project): ArtifactManager = project.getService(ArtifactManager::class.java) }
}

abstract class ArtifactType { open fun createRootElement(name: String) = PackagingElementFactory.getInstance().createArtifactRootElement() }
