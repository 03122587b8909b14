// Stand-in for the host IDE's artifacts of a project.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.elements.CompositePackagingElement;

import java.util.ArrayList;
import java.util.List;

public class ArtifactManager {
  private final List<Artifact> myArtifacts = new ArrayList<>();

  public static ArtifactManager getInstance(Project project) { return project.getService(ArtifactManager.class); }

  public Artifact[] getArtifacts() { return myArtifacts.toArray(new Artifact[0]); }

  public List<Artifact> getArtifactsByType(ArtifactType type) { return myArtifacts.stream().filter(a -> a.getArtifactType() == type).toList(); }

  public Artifact addArtifact(String name, ArtifactType type, CompositePackagingElement<?> root) {
    myArtifacts.add(new ModifiableArtifact(name, type, root));
    return myArtifacts.get(myArtifacts.size() - 1);
  }

  public void removeArtifact(Artifact artifact) { myArtifacts.remove(artifact); }
}
