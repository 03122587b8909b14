/*
 * Project service that maps paths and files to WebDirectoryElement objects of a web facet. A path
 * is checked for existence before an element is returned. A file is mapped through the facet's web
 * roots in order, so the first root containing it decides its web path.
 */
package com.intellij.javaee.web.psi.jsp;

import com.intellij.javaee.web.WebDirectoryElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebDirectoryUtil {
  @NotNull
  public static WebDirectoryUtil getWebDirectoryUtil(@NotNull Project project) {
    return project.getService(WebDirectoryUtil.class);
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryElementByPath(@NotNull String path, @NotNull WebFacet facet) {
    WebDirectoryElement element = new WebDirectoryElement(facet, path);
    return element.exists() ? element : null;
  }

  /**
   * The element of the file at its web path under the first web root containing it.
   */
  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet facet) {
    for (WebRoot webRoot : facet.getWebRoots()) {
      VirtualFile root = webRoot.getFile();
      if (root != null && VfsUtilCore.isAncestor(root, file, false)) {
        // The web path is the root's relative path, a slash, then the part of the file's path
        // after the root's path. A file equal to the root counts as inside it.
        return new WebDirectoryElement(facet, webRoot.getRelativePath() + "/" + file.getPath().substring(root.getPath().length()));
      }
    }
    return null;
  }
}
