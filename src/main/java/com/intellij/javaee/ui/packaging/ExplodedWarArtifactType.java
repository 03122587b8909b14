/*
 * One shared artifact type instance, created when the class loads and returned by every
 * getInstance call.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;

public final class ExplodedWarArtifactType extends ArtifactType {
  private static final ExplodedWarArtifactType INSTANCE = new ExplodedWarArtifactType();

  public static ExplodedWarArtifactType getInstance() {
    return INSTANCE;
  }
}
