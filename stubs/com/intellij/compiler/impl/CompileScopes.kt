// Stand-in for the host IDE's build scope helpers, build target scope providers and compile scope over a set of files.
package com.intellij.compiler.impl

import com.intellij.openapi.compiler.CompileScope
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.packaging.artifacts.Artifact
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope

abstract class BuildTargetScopeProvider { abstract fun getBuildTargetScopes(baseScope: CompileScope, project: Project, forceBuild: Boolean): List<TargetTypeBuildScope> }

class FileSetCompileScope(@JvmField val myFiles: Collection<VirtualFile>, modules: Array<Module>) : CompileScope()

object CompileScopeUtil {
  private val BASE_SCOPE = Key.create<List<TargetTypeBuildScope>>("BASE_SCOPE_FOR_EXTERNAL_BUILD")
  @JvmStatic fun setBaseScopeForExternalBuild(scope: CompileScope, scopes: List<TargetTypeBuildScope>) = scope.putUserData(BASE_SCOPE, scopes)
  @JvmStatic fun getBaseScopeForExternalBuild(scope: CompileScope) = scope.getUserData(BASE_SCOPE) ?: listOf()
  /**
   * Unlike the platform helper, this one ignores unloadedModules and adds only a java-production
   * scope, with no test targets.
   */
  @JvmStatic fun addScopesForModules(modules: Collection<Module>, unloadedModules: Collection<String>, scopes: MutableList<TargetTypeBuildScope>, forceBuild: Boolean) { if (modules.isNotEmpty()) scopes.add(scope("java-production", modules.map { it.name }, forceBuild)) }
  @JvmStatic fun createScopeForArtifacts(artifacts: Collection<Artifact>, forceBuild: Boolean) = scope("artifact", artifacts.map { it.name }, forceBuild)
  private fun scope(typeId: String, ids: List<String>, forceBuild: Boolean) = TargetTypeBuildScope.newBuilder().setTypeId(typeId).setForceBuild(forceBuild).apply { myTargetIds.addAll(ids) }
}
