/*
 * Presents a web facet's merged layout as a file-system item. The path is normalized once, but
 * files and child names are worked out again from the facet's web roots on every call, and nothing
 * is cached. getOriginalFiles finds the real directories behind the path, and children, existence,
 * the virtual file and the directory check all build on it.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One path of a web facet's layout: each web root mapped at or above the path contributes its file there, each
 * one mapped below it the next segment of its path.
 */
public class WebDirectoryElement implements PsiFileSystemItem {
  private final WebFacet myWebFacet;
  private final String myPath;

  public WebDirectoryElement(@NotNull WebFacet webFacet, @NotNull String path) {
    myWebFacet = webFacet;
    // Example: a//b/ becomes /a/b and an empty path becomes /; the trailing slash is cut only when
    // something comes before it.
    String normalized = ("/" + path).replaceAll("/+", "/");
    myPath = normalized.length() > 1 && normalized.endsWith("/") ? normalized.substring(0, normalized.length() - 1) : normalized;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  @NotNull
  public List<VirtualFile> getOriginalFiles() {
    List<VirtualFile> files = new ArrayList<>();
    for (WebRoot webRoot : myWebFacet.getWebRoots()) {
      // The root's mapping is normalized the same way, so that both paths compare segment by
      // segment.
      String rootPath = new WebDirectoryElement(myWebFacet, webRoot.getRelativePath()).myPath;
      VirtualFile root = webRoot.getFile();
      // The added slashes keep /ab from matching a root at /a, and a root at / matches any path.
      // Example: the path /a/b under a root at /a looks up /b relative to that root's directory.
      if (root != null && (rootPath.equals("/") || (myPath + "/").startsWith(rootPath + "/"))) {
        VirtualFile file = root.findFileByRelativePath(myPath.substring(rootPath.length()));
        // A directory reached through two roots is listed once, in web root order.
        if (file != null && !files.contains(file)) files.add(file);
      }
    }
    return files;
  }

  @Override
  public WebDirectoryElement @NotNull [] getChildren() {
    String prefix = myPath.equals("/") ? "/" : myPath + "/";
    Map<String, WebDirectoryElement> children = new LinkedHashMap<>();
    for (VirtualFile file : getOriginalFiles()) {
      for (VirtualFile child : file.getChildren()) {
        // The first directory in root order decides the child for a name; later duplicates add
        // nothing.
        children.putIfAbsent(child.getName(), new WebDirectoryElement(myWebFacet, prefix + child.getName()));
      }
    }
    for (WebRoot webRoot : myWebFacet.getWebRoots()) {
      String rootPath = new WebDirectoryElement(myWebFacet, webRoot.getRelativePath()).myPath;
      // A root mapped deeper than this path adds its next segment even when no directory holds it;
      // for example, a root at /x/y seen from / adds x.
      if (rootPath.startsWith(prefix) && rootPath.length() > prefix.length()) {
        String name = rootPath.substring(prefix.length()).split("/")[0];
        children.putIfAbsent(name, new WebDirectoryElement(myWebFacet, prefix + name));
      }
    }
    return children.values().toArray(new WebDirectoryElement[0]);
  }

  public boolean exists() {
    // True also for a path that only lies above some root's mapping.
    return !getOriginalFiles().isEmpty() || getChildren().length > 0;
  }

  @Override
  public String getName() {
    return myPath.substring(myPath.lastIndexOf('/') + 1);
  }

  @Nullable
  @Override
  public VirtualFile getVirtualFile() {
    List<VirtualFile> files = getOriginalFiles();
    // Only the first file in web root order is used.
    return files.isEmpty() ? null : files.get(0);
  }

  @Override
  public boolean isDirectory() {
    VirtualFile file = getVirtualFile();
    // A path with no file behind it counts as a directory.
    return file == null || file.isDirectory();
  }

  @Nullable
  @Override
  public WebDirectoryElement getParent() {
    // The parent of /a is the empty string, which the constructor turns back into /.
    return myPath.equals("/") ? null : new WebDirectoryElement(myWebFacet, myPath.substring(0, myPath.lastIndexOf('/')));
  }

  @Override
  public Project getProject() {
    return myWebFacet.getModule().getProject();
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }
}
