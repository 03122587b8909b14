/*
 * Application service that hands out the exploded and the archived web artifact types. The archive
 * type is a single anonymous instance per service, whose layout root is an archive named after the
 * artifact, for example app.war for an artifact named app.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import org.jetbrains.annotations.NotNull;

public final class WebArtifactUtil {
  // packs a web application into NAME.war
  private final ArtifactType myWarType = new ArtifactType() {
    @Override
    public CompositePackagingElement<?> createRootElement(String name) {
      return PackagingElementFactory.getInstance().createArchive(name + ".war");
    }
  };

  public static WebArtifactUtil getInstance() {
    return ApplicationManager.getApplication().getService(WebArtifactUtil.class);
  }

  @NotNull
  public ArtifactType getExplodedWarArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  @NotNull
  public ArtifactType getWarArtifactType() {
    return myWarType;
  }
}
