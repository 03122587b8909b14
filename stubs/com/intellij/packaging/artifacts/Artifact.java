// Stand-in for the host IDE's artifact: a name, a type, a layout and an output directory.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;

public class Artifact {
  private final String myName;
  private final ArtifactType myType;
  private final CompositePackagingElement<?> myRootElement;
  private String myOutputPath;

  Artifact(String name, ArtifactType type, CompositePackagingElement<?> rootElement) { myName = name; myType = type; myRootElement = rootElement; }

  public String getName() { return myName; }

  public ArtifactType getArtifactType() { return myType; }

  public CompositePackagingElement<?> getRootElement() { return myRootElement; }

  public String getOutputPath() { return myOutputPath; }

  public void setOutputPath(String outputPath) { myOutputPath = outputPath; }
}
