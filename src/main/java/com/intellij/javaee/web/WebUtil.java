/*
 * Finds the web facet a file belongs to, and the web directories at a path. The static lookups
 * scan every module's web facets and test whether a web root directory contains the file. The
 * instance methods, reached through the application service, walk the web facets of a single
 * module.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.psi.jsp.WebDirectoryUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public class WebUtil {
  @NotNull
  public static WebUtil getWebUtil() {
    return ApplicationManager.getApplication().getService(WebUtil.class);
  }

  /**
   * The first web facet of the project with a web root containing the file.
   */
  @Nullable
  public static WebFacet getWebFacet(@NotNull VirtualFile file, @NotNull Project project) {
    // Modules and facets are tried in manager order, so where the roots of several facets overlap,
    // the first facet wins.
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (WebFacet facet : WebFacet.getInstances(module)) {
        if (isInsideWebRoots(file, facet.getWebRoots())) return facet;
      }
    }
    return null;
  }

  // the facet whose web roots hold the element's file, else the first one of its module
  @Nullable
  public static WebFacet getWebFacet(@NotNull PsiElement element) {
    PsiFile psiFile = element.getContainingFile();
    VirtualFile file = psiFile == null ? null : psiFile.getVirtualFile();
    // An element with no containing file, or a file with no virtual file, gives null.
    if (file == null) return null;
    WebFacet facet = getWebFacet(file, element.getProject());
    if (facet != null) return facet;
    // Falls back to the module's first web facet even when none of its web roots holds the file.
    Module module = ModuleUtilCore.findModuleForFile(file, element.getProject());
    return module == null ? null : WebFacet.getInstances(module).stream().findFirst().orElse(null);
  }

  public static boolean isInsideWebRoots(@NotNull VirtualFile file, @NotNull Project project) {
    return getWebFacet(file, project) != null;
  }

  public static boolean isInsideWebRoots(@NotNull VirtualFile file, @NotNull List<WebRoot> webRoots) {
    // A root whose directory is missing is skipped. The false flag lets the root directory itself
    // count as inside.
    return webRoots.stream().anyMatch(root -> root.getFile() != null && VfsUtilCore.isAncestor(root.getFile(), file, false));
  }

  /**
   * Drops a query and a fragment from the URL.
   */
  @NotNull
  public static String trimURL(@NotNull String url) {
    // Example: a.jsp?x=1#top becomes a.jsp, because the cut starts at the first ? or #.
    return url.replaceFirst("[?#].*", "");
  }

  public void visitAllFacets(@NotNull Module module, @NotNull Consumer<? super WebFacet> consumer) {
    WebFacet.getInstances(module).forEach(consumer);
  }

  /**
   * The web directories at the path, one for each web facet of the module that has it.
   */
  @NotNull
  public Collection<PsiFileSystemItem> getContextsByPath(@NotNull String path, @NotNull Module module) {
    WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(module.getProject());
    List<PsiFileSystemItem> contexts = new ArrayList<>();
    visitAllFacets(module, facet -> {
      // A facet without the path adds nothing, so the result can be empty.
      WebDirectoryElement element = util.findWebDirectoryElementByPath(path, facet);
      if (element != null) contexts.add(element);
    });
    return contexts;
  }
}
