// Stand-in for the host IDE's lookup of the module a file or element belongs to.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ModuleUtilCore {
  public static Module findModuleForFile(VirtualFile file, Project project) {
    return file == null ? null : ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file == null ? null : findModuleForFile(file.getVirtualFile(), element.getProject());
  }
}
