package com.intellij.javaee.web.artifact;

import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

public final class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    return ApplicationManager.getApplication().getService(WebArtifactUtil.class);
  }

  @NotNull
  public ArtifactType getExplodedWarArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }
}
