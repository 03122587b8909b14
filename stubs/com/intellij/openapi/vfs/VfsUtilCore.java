// Stand-in for the host IDE's file URL helpers.
package com.intellij.openapi.vfs;

import com.intellij.util.Processor;

public class VfsUtilCore {
  private static final String FILE_PREFIX = "file://";

  public static String pathToUrl(String path) {
    return FILE_PREFIX + path.replace('\\', '/');
  }

  public static String urlToPath(String url) {
    return url == null ? "" : url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
  }

  public static boolean processFilesRecursively(VirtualFile root, Processor<VirtualFile> processor) {
    if (!processor.process(root)) return false;
    for (VirtualFile child : root.isDirectory() ? root.getChildren() : new VirtualFile[0]) {
      if (!processFilesRecursively(child, processor)) return false;
    }
    return true;
  }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String path = ancestor.getPath();
    return !strict && file.getPath().equals(path) || file.getPath().startsWith(path.endsWith("/") ? path : path + "/");
  }
}
