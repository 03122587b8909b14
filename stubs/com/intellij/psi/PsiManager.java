// Stand-in for the host IDE's access to the elements of files and directories.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiFileSystemItemImpl;
import com.intellij.psi.xml.XmlFile;

import java.util.List;

public class PsiManager {
  private final Project myProject;

  PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    return List.of("xml", "xhtml", "jspx", "html").contains(file.getExtension()) ? new XmlFile(myProject, file) : new PsiFileSystemItemImpl.File(myProject, file);
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file == null || !file.isDirectory() ? null : new PsiFileSystemItemImpl.Directory(myProject, file);
  }
}
