// Stand-in for the host IDE's extension that tells where the file paths written in a file resolve.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.Collection;
import java.util.List;

public abstract class FileReferenceHelper {
  public static final ExtensionPointName<FileReferenceHelper> EP_NAME = ExtensionPointName.create("com.intellij.psi.fileReferenceHelper");

  public abstract String trimUrl(String url);

  public abstract List<? extends LocalQuickFix> registerFixes(FileReference reference);

  public abstract PsiFileSystemItem getPsiFileSystemItem(Project project, VirtualFile file);

  public abstract PsiFileSystemItem findRoot(Project project, VirtualFile file);

  public abstract Collection<PsiFileSystemItem> getRoots(Module module, VirtualFile file);

  public abstract Collection<FileTargetContext> getTargetContexts(Project project, VirtualFile file, boolean absolute);

  public abstract Collection<PsiFileSystemItem> getContexts(Project project, VirtualFile file);

  public abstract boolean isMine(Project project, VirtualFile file);
}
