// Stand-in for the host IDE's file helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;

public class FileUtil {
  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar);
  }

  public static boolean createIfDoesntExist(File file) throws IOException {
    file.getParentFile().mkdirs();
    return file.createNewFile() || file.isFile();
  }

  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }
  public static boolean isAncestor(File ancestor, File file, boolean strict) { return isAncestor(ancestor.getAbsolutePath(), file.getAbsolutePath(), strict); }

  // Unifies separators and collapses repeated slashes; a leading "//" (a network path) is kept.
  public static String normalize(String path) {
    String p = toSystemIndependentName(path);
    return (p.startsWith("//") ? "/" : "") + p.replaceAll("/{2,}", "/");
  }

  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    String a = toSystemIndependentName(ancestor).replaceAll("/+$", ""), f = toSystemIndependentName(file);
    return f.equals(a) ? !strict : f.startsWith(a + "/");
  }
}
