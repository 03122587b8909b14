// Stand-in for the host IDE's module.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

public class Module extends ComponentManager {
  public static final Module[] EMPTY_ARRAY = new Module[0];
  private final Project myProject;
  private final String myName;

  public Module(Project project, String name) {
    myProject = project;
    myName = name;
  }

  public Project getProject() {
    return myProject;
  }

  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
