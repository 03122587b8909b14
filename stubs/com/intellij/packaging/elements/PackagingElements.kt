// Stand-in for the host IDE's artifact layout elements and their factory; composites are equal by name.
package com.intellij.packaging.elements

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.roots.libraries.Library
import com.intellij.packaging.artifacts.Artifact
import com.intellij.packaging.impl.elements.ArtifactPackagingElement
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement
import com.intellij.packaging.impl.elements.FileCopyPackagingElement
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement

interface PackagingElement<S> { fun getFilesKind(context: Any?) = PackagingElementOutputKind.OTHER }

enum class PackagingElementOutputKind { JAR_FILES, OTHER; fun containsJarFiles() = this == JAR_FILES }

class CompositePackagingElement<S>(private val name: String) : PackagingElement<S> {
  val children = ArrayList<PackagingElement<*>>()
  @Suppress("UNCHECKED_CAST")
  fun <T : PackagingElement<*>> addOrFindChild(child: T): T { if (child !in children) children.add(child); return children[children.indexOf(child)] as T }
  fun addOrFindChildren(children: Collection<PackagingElement<*>>) = children.forEach { addOrFindChild(it) }
  override fun equals(other: Any?) = other != null && other.javaClass == javaClass && other.toString() == name
  override fun hashCode() = name.hashCode()
  override fun toString() = name
}

class PackagingElementFactory {
  fun createArtifactRootElement(): CompositePackagingElement<*> = CompositePackagingElement<Any>("<output root>")
  /**
   * Archives and directories share one class here, so an archive equals a directory of the same
   * name, and addOrFindChild merges them; the platform keeps them as different element types.
   */
  fun createArchive(fileName: String): CompositePackagingElement<*> = CompositePackagingElement<Any>(fileName)
  fun createModuleOutput(module: Module): PackagingElement<*> = ProductionModuleOutputPackagingElement(module)
  fun createArtifactElement(artifact: Artifact, project: Project?): PackagingElement<*> = ArtifactPackagingElement(artifact.name)
  fun getOrCreateDirectory(parent: CompositePackagingElement<*>, path: String) =
    path.split("/").filter { it != "" }.fold(parent) { p, n -> p.addOrFindChild(CompositePackagingElement<Any>(n)) }
  fun createDirectoryCopyWithParentDirectories(path: String, outputPath: String): PackagingElement<*> =
    CompositePackagingElement<Any>("").also { getOrCreateDirectory(it, outputPath).addOrFindChild(DirectoryCopyPackagingElement(path)) }.children[0]
  fun createLibraryElements(library: Library): List<PackagingElement<*>> =
    library.getFiles(OrderRootType.CLASSES).map { if (it.isDirectory) DirectoryCopyPackagingElement(it.path) else FileCopyPackagingElement(it.path) }
  companion object { @JvmStatic fun getInstance(): PackagingElementFactory = ApplicationManager.getApplication().getService(PackagingElementFactory::class.java) }
}
