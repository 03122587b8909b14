// Stand-in for the host IDE's artifact helpers.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ArtifactUtil {
  public static Set<Module> getModulesIncludedInArtifacts(Collection<? extends Artifact> artifacts, Project project) {
    Set<Module> modules = new LinkedHashSet<>();
    artifacts.forEach(artifact -> collectModules(artifact.getRootElement(), modules));
    return modules;
  }

  private static void collectModules(PackagingElement<?> element, Set<Module> modules) {
    if (element instanceof ProductionModuleOutputPackagingElement output) modules.add(output.module());
    if (element instanceof CompositePackagingElement<?> composite) composite.getChildren().forEach(child -> collectModules(child, modules));
  }
}
