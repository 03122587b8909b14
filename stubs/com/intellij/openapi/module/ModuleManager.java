// Stand-in for the host IDE's list of a project's modules.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager {
  private final Project myProject;
  private final List<Module> myModules = new ArrayList<>();

  ModuleManager(Project project) {
    myProject = project;
  }

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module newModule(String name) {
    Module module = new Module(myProject, name);
    myModules.add(module);
    return module;
  }

  public Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }

  public Module findModuleByName(String name) {
    return myModules.stream().filter(m -> m.getName().equals(name)).findFirst().orElse(null);
  }
}
