// Stand-in for the host IDE's artifacts of a compile scope: those its artifact build scope names.
package com.intellij.packaging.impl.compiler

import com.intellij.compiler.impl.CompileScopeUtil
import com.intellij.openapi.compiler.CompileScope
import com.intellij.openapi.project.Project
import com.intellij.packaging.artifacts.ArtifactManager

object ArtifactCompileScope {
  /**
   * The flag is ignored here, and included artifacts are never added.
   */
  @JvmStatic fun getArtifactsToBuild(project: Project, scope: CompileScope, addIncludedArtifactsWithOutputPathsOnly: Boolean) = ArtifactManager.getInstance(project).artifacts
    .filterTo(LinkedHashSet()) { a -> CompileScopeUtil.getBaseScopeForExternalBuild(scope).any { it.myTypeId == "artifact" && a.name in it.myTargetIds } }
}
