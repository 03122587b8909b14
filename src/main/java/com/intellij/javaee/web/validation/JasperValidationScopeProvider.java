/*
 * Tells the external build which JSP validation targets to run. When validation is enabled for the
 * Jasper validator, it collects the artifacts the compile scope will build and puts their names
 * into one "jsp-validation" target-type scope; otherwise it returns an empty list.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.impl.BuildTargetScopeProvider;
import com.intellij.compiler.options.ValidationConfiguration;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

public final class JasperValidationScopeProvider extends BuildTargetScopeProvider {
  @NotNull
  @Override
  public List<TargetTypeBuildScope> getBuildTargetScopes(@NotNull CompileScope baseScope,
                                                         @NotNull Project project,
                                                         boolean forceBuild) {
    if (!ValidationConfiguration.shouldValidate(JasperArtifactValidator.getInstance(project), project)) {
      return Collections.emptyList();
    }

    Set<Artifact> artifactsToBuild = ArtifactCompileScope.getArtifactsToBuild(project, baseScope, true);
    // With no artifacts, no scope is returned, so the build never gets a scope with zero target
    // ids.
    if (artifactsToBuild.isEmpty()) {
      return Collections.emptyList();
    }
    return Collections.singletonList(createJspValidationScope(artifactsToBuild));
  }

  public static TargetTypeBuildScope createJspValidationScope(Collection<Artifact> artifacts) {
    final String targetType = "jsp-validation";
    TargetTypeBuildScope.Builder scope = TargetTypeBuildScope.newBuilder().setTypeId(targetType);
    for (Artifact artifact : artifacts) {
      // Each artifact becomes one target id, named after the artifact.
      scope.addTargetId(artifact.getName());
    }
    // The scope is never forced, whatever forceBuild the caller passed.
    scope.setForceBuild(false);
    return scope.build();
  }
}
