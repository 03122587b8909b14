// Stand-in for the host IDE's import-from-sources builder: makes the project's modules from detected roots.
package com.intellij.ide.util.projectWizard.importSources;

import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;

import java.util.Collection;

public class ProjectFromSourcesBuilder {
  private final Project myProject;

  public ProjectFromSourcesBuilder(Project project) {
    myProject = project;
  }

  public void setupModulesByContentRoots(ProjectDescriptor projectDescriptor, Collection<DetectedProjectRoot> roots) {
    for (DetectedProjectRoot root : roots) {
      Module module = ModuleManager.getInstance(myProject).newModule(root.getDirectory().getName());
      ModuleRootManager.getInstance(module).addContentEntry(LocalFileSystem.getInstance().findFileByIoFile(root.getDirectory()));
      projectDescriptor.getModules().put(module, (DetectedContentRoot)root);
    }
  }
}
