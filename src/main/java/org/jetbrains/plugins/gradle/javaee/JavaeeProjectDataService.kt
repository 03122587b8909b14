/*
 * Gradle import base that turns one kind of Java EE module data into facets and packaging
 * artifacts. For each imported node under a module, importData first lets the subclass configure
 * the module. It then asks the subclass for the artifact names to keep and removes the module's
 * other prefixed artifacts of both artifact types. Names use the prefix "Gradle : <name> : ", and
 * prepareArtifact creates or reuses an artifact and points its output under the Gradle project's
 * build directory.
 */
package org.jetbrains.plugins.gradle.javaee

import com.intellij.facet.FacetType
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataService
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.packaging.artifacts.ArtifactType
import com.intellij.packaging.artifacts.ModifiableArtifact
import org.jetbrains.plugins.gradle.model.data.War

/** Imports one kind of Java EE data of Gradle modules into facets of the given type and their artifacts. */
abstract class JavaeeProjectDataService<E, F, C, T : FacetType<*, *>>(val javaeeFacetType: T) : ProjectDataService<E> {
  override fun importData(toImport: Collection<@JvmWildcard DataNode<E>>, data: ProjectData?, project: Project, provider: IdeModifiableModelsProvider) {
    for (node in toImport) {
      // Only nodes whose parent holds ModuleData are imported; others are skipped.
      val moduleData = node.parent?.data as? ModuleData ?: continue
      configureJavaeeModule(moduleData, node.data, provider)
      // the module's artifacts that the data no longer lists are dropped
      val names = resolveArtifactNames(moduleData, node.data)
      val model = artifactModel(provider)
      for (type in listOf(getArtifactType(true), getArtifactType(false))) {
        // Only artifacts named with this module's prefix are pruned. For module app the prefix is
        // "Gradle : app : ", so "Gradle : app : old" is removed unless it is listed, while "Gradle
        // : app2 : x" is left alone.
        model.getArtifactsByType(type).filter { it.name.startsWith(namePrefix(moduleData.externalName)) && it.name !in names }.forEach { model.removeArtifact(it) }
      }
    }
  }

  protected abstract fun configureJavaeeModule(moduleData: ModuleData, javaeeData: E, modelsProvider: IdeModifiableModelsProvider)

  protected abstract fun getArtifactType(exploded: Boolean): ArtifactType

  protected abstract fun resolveArtifactNames(moduleData: ModuleData, data: E): Collection<String>

  /** The Gradle task building the artifact; it names the artifact's output directory. */
  protected abstract fun getArtifactTaskName(exploded: Boolean): String

  /**
   * Facet names get the same Gradle prefix, built from the type's presentable name.
   */
  protected open fun getFacetNamePrefix(facetType: T) = namePrefix(facetType.presentableName)

  protected fun adjustName(prefix: String, name: String) = prefix + name

  /**
   * For module app and name web this gives "Gradle : app : web", or "Gradle : app : web
   * (exploded)" for the exploded kind.
   */
  protected fun resolveArtifactName(moduleData: ModuleData, name: String, exploded: Boolean) =
    adjustName(namePrefix(moduleData.externalName), name) + if (exploded) " (exploded)" else ""

  protected fun formatModuleArchiveFileName(moduleData: ModuleData) = moduleData.externalName + ".jar"

  /** The named artifact of the type, made anew when missing or of another type, built to build/TASK/NAME. */
  protected fun prepareArtifact(provider: IdeModifiableModelsProvider, module: Module, artifactName: String, war: War, type: ArtifactType): ModifiableArtifact {
    val model = artifactModel(provider)
    val found = model.findArtifact(artifactName)
    // An artifact with the same name but another type is removed so the new one can take its name.
    if (found != null && found.artifactType != type) model.removeArtifact(found)
    val artifact = if (found != null && found.artifactType == type) model.getOrCreateModifiableArtifact(found)
                   else model.addArtifact(artifactName, type, type.createRootElement(war.name))
    module.getUserData(AbstractModuleDataService.MODULE_DATA_KEY)?.let {
      // Set only when the module carries Gradle module data. For example, project path /work/app,
      // task war and war name app give /work/app/build/war/app. The exploded task is chosen when
      // the type equals the exploded artifact type.
      artifact.outputPath = "${it.linkedExternalProjectPath}/build/${getArtifactTaskName(type == getArtifactType(true))}/${war.name}"
    }
    return artifact
  }

  private fun namePrefix(scope: String) = "Gradle : $scope : "

  /**
   * Every artifact change goes through the provider's packaging model, so edits land in the
   * import's modifiable model.
   */
  private fun artifactModel(provider: IdeModifiableModelsProvider) = provider.getModifiableModel(PackagingModifiableModel::class.java).modifiableArtifactModel
}
