// Stand-in for the host IDE's artifact helpers.
package com.intellij.packaging.impl.artifacts

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.packaging.artifacts.Artifact
import com.intellij.packaging.elements.CompositePackagingElement
import com.intellij.packaging.elements.PackagingElement
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement

object ArtifactUtil {
  /**
   * Included artifacts are not followed here, unlike the IDE, and project is ignored.
   */
  @JvmStatic fun getModulesIncludedInArtifacts(artifacts: Collection<Artifact>, project: Project?): Set<Module> = LinkedHashSet<Module>().also { s -> artifacts.forEach { collect(it.rootElement, s) } }
  private fun collect(e: PackagingElement<*>, s: MutableSet<Module>) {
    if (e is ProductionModuleOutputPackagingElement) s.add(e.module)
    if (e is CompositePackagingElement<*>) e.children.forEach { collect(it, s) }
  }
}
