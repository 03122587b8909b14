// Stand-in for the host IDE's file index: a file belongs to the module with the nearest content root above it.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final Project myProject;

  ProjectFileIndex(Project project) {
    myProject = project;
  }

  public Module getModuleForFile(VirtualFile file) {
    Module result = null;
    int length = -1;
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (VfsUtilCore.isAncestor(root, file, false) && root.getPath().length() > length) {
          result = module;
          length = root.getPath().length();
        }
      }
    }
    return result;
  }
}
