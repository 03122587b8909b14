// Stand-in for the host IDE's project roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

public class ProjectRootManager {
  private final ProjectFileIndex myFileIndex;
  private Sdk myProjectSdk;

  ProjectRootManager(Project project) {
    myFileIndex = new ProjectFileIndex(project);
  }

  public static ProjectRootManager getInstance(Project project) {
    return project.getService(ProjectRootManager.class);
  }

  public ProjectFileIndex getFileIndex() {
    return myFileIndex;
  }

  public Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(Sdk sdk) {
    myProjectSdk = sdk;
  }
}
