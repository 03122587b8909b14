// Stand-in for the host IDE's build scope helpers.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.Collection;
import java.util.List;

public final class CompileScopeUtil {
  private static final Key<List<TargetTypeBuildScope>> BASE_SCOPE = Key.create("BASE_SCOPE_FOR_EXTERNAL_BUILD");

  public static void setBaseScopeForExternalBuild(CompileScope scope, List<TargetTypeBuildScope> scopes) { scope.putUserData(BASE_SCOPE, scopes); }

  public static List<TargetTypeBuildScope> getBaseScopeForExternalBuild(CompileScope scope) {
    return scope.getUserData(BASE_SCOPE) == null ? List.of() : scope.getUserData(BASE_SCOPE);
  }

  public static void addScopesForModules(Collection<Module> modules, Collection<String> unloadedModules, List<TargetTypeBuildScope> scopes, boolean forceBuild) {
    if (!modules.isEmpty()) scopes.add(scope("java-production", modules.stream().map(Module::getName).toList(), forceBuild));
  }

  public static TargetTypeBuildScope createScopeForArtifacts(Collection<Artifact> artifacts, boolean forceBuild) {
    return scope("artifact", artifacts.stream().map(Artifact::getName).toList(), forceBuild);
  }

  private static TargetTypeBuildScope scope(String typeId, List<String> targetIds, boolean forceBuild) {
    TargetTypeBuildScope scope = TargetTypeBuildScope.newBuilder().setTypeId(typeId).setForceBuild(forceBuild);
    scope.myTargetIds.addAll(targetIds);
    return scope;
  }
}
