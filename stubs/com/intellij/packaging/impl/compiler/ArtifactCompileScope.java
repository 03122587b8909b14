// Stand-in for the host IDE's artifacts of a compile scope: those its artifact build scope names.
package com.intellij.packaging.impl.compiler;

import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ArtifactCompileScope {
  public static Set<Artifact> getArtifactsToBuild(Project project, CompileScope scope, boolean addIncludedArtifactsWithOutputPathsOnly) {
    return Stream.of(ArtifactManager.getInstance(project).getArtifacts()).filter(artifact -> CompileScopeUtil.getBaseScopeForExternalBuild(scope).stream()
      .anyMatch(s -> s.myTypeId.equals("artifact") && s.myTargetIds.contains(artifact.getName()))).collect(Collectors.toCollection(LinkedHashSet::new));
  }
}
