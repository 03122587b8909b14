// Stand-in for the host IDE's file URL helpers.
package com.intellij.openapi.vfs;

public class VfsUtilCore {
  private static final String FILE_PREFIX = "file://";

  public static String pathToUrl(String path) {
    return FILE_PREFIX + path.replace('\\', '/');
  }

  public static String urlToPath(String url) {
    return url == null ? "" : url.startsWith(FILE_PREFIX) ? url.substring(FILE_PREFIX.length()) : url;
  }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String path = ancestor.getPath();
    return !strict && file.getPath().equals(path) || file.getPath().startsWith(path.endsWith("/") ? path : path + "/");
  }
}
