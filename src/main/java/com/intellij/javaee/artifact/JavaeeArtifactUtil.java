/*
 * Application service that links Java EE facets to packaging. It builds the layout element for a
 * facet's resources and finds the artifacts of a given type that hold such an element.
 */
package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class JavaeeArtifactUtil {
  public static JavaeeArtifactUtil getInstance() {
    return ApplicationManager.getApplication().getService(JavaeeArtifactUtil.class);
  }

  @NotNull
  public PackagingElement<?> createFacetResourcesElement(@NotNull JavaeeFacet<?> facet) {
    return new JavaeeFacetResourcesPackagingElement(facet.getModule().getName(), facet.getName());
  }

  // the project's artifacts of the type whose layout holds the facet's resources
  @NotNull
  public Collection<Artifact> getArtifactsContainingFacet(@NotNull JavaeeFacet<?> facet, @NotNull ArtifactType type) {
    // An artifact matches only when the element sits directly under its root, and deeper nesting
    // is not searched. The match uses record equality on the module and facet names, so a newly
    // built element equals the one already in the layout.
    return ArtifactManager.getInstance(facet.getModule().getProject()).getArtifactsByType(type).stream()
      .filter(artifact -> artifact.getRootElement().getChildren().contains(createFacetResourcesElement(facet))).toList();
  }
}
