// Stand-in for the host IDE's artifact type.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;

public abstract class ArtifactType {
  public CompositePackagingElement<?> createRootElement(String name) { return PackagingElementFactory.getInstance().createArtifactRootElement(); }
}
