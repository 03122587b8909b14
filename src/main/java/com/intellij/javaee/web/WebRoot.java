/*
 * Pairs a directory URL with its web path, both fixed at construction. getFile resolves the URL
 * against the local file system again on each call, so it returns null while the directory is
 * absent.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of a web facet and the web path it is mapped to.
 */
public class WebRoot {
  private final String myDirectoryUrl;
  /**
   * Stored as given; WebDirectoryElement normalizes it when comparing paths.
   */
  private final String myRelativePath;

  public WebRoot(@NotNull String directoryUrl, @NotNull String relativePath) {
    myDirectoryUrl = directoryUrl;
    myRelativePath = relativePath;
  }

  @NotNull
  public String getDirectoryUrl() {
    return myDirectoryUrl;
  }

  @NotNull
  public String getRelativePath() {
    return myRelativePath;
  }

  @Nullable
  public VirtualFile getFile() {
    return LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(myDirectoryUrl));
  }
}
