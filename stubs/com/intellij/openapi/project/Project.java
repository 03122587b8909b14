// Stand-in for the host IDE's project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;

public class Project extends ComponentManager {
  private final String myName;
  private final String myBasePath;

  public Project(String name, String basePath) {
    myName = name;
    myBasePath = basePath;
  }

  public String getName() {
    return myName;
  }

  public String getBasePath() {
    return myBasePath;
  }
}
