/*
 * Quick fix for a file reference that does not resolve. Each fix maps one module directory in
 * which the reference's path exists as a web root. create picks the web path, then collect
 * searches every directory under the module's content roots. Applying a fix calls the facet's
 * addWebRoot inside a write command.
 */
package com.intellij.javaee.web.psi.resolve.reference.impl.providers;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.WebDirectoryElement;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.psi.jsp.WebDirectoryUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a directory in which a path resolves as a web root at the web folder the path is resolved from.
 */
public class SetContextFolderFix implements LocalQuickFix {
  private final VirtualFile myDirectory;
  private final String myWebPath;
  private final WebFacet myWebFacet;

  private SetContextFolderFix(VirtualFile directory, String webPath, WebFacet webFacet) {
    myDirectory = directory;
    myWebPath = webPath;
    myWebFacet = webFacet;
  }

  /**
   * One fix per directory of the module's content in which the path of the unresolved reference resolves.
   */
  public static SetContextFolderFix @Nullable [] create(@NotNull FileReference reference, @NotNull WebFacet webFacet) {
    FileReferenceSet referenceSet = reference.getFileReferenceSet();
    // Absolute references resolve from the web root, so their directory maps to "/".
    String webPath = "/";
    if (!referenceSet.isAbsolutePathReference()) {
      VirtualFile file = reference.getElement().getContainingFile().getVirtualFile();
      WebDirectoryElement element = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryByFile(file, webFacet);
      // No fix is offered for a relative reference whose file lies under no web root, or whose
      // element has no parent web folder.
      if (element == null || element.getParent() == null) return null;
      // A relative reference resolves from the folder holding its file, so the new root is mapped
      // to that folder's web path.
      webPath = element.getParent().getPath();
    }
    List<SetContextFolderFix> fixes = new ArrayList<>();
    // A reference that already resolves gets no fixes.
    if (reference.resolve() == null) {
      for (VirtualFile root : ModuleRootManager.getInstance(webFacet.getModule()).getContentRoots()) {
        collect(root, referenceSet.getPathString(), webPath, webFacet, fixes);
      }
    }
    // No match gives null, not an empty array.
    return fixes.isEmpty() ? null : fixes.toArray(new SetContextFolderFix[0]);
  }

  private static void collect(VirtualFile dir, String path, String webPath, WebFacet webFacet, List<SetContextFolderFix> fixes) {
    // The directory is tested before its children, so fixes come in depth-first pre-order. Every
    // matching directory at any depth gets its own fix.
    if (dir.findFileByRelativePath(path) != null) fixes.add(new SetContextFolderFix(dir, webPath, webFacet));
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child, path, webPath, webFacet, fixes);
    }
  }

  @NotNull
  @Override
  public String getName() {
    return J2EEBundle.message("set.context.folder", myDirectory.getPath(), myWebPath);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return J2EEBundle.message("context.folder.family");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // Runs as a write command, as changing project settings needs write access. It adds the
    // directory by its URL under the stored web path.
    WriteCommandAction.writeCommandAction(project).run(() -> myWebFacet.addWebRoot(myDirectory, myWebPath));
  }
}
