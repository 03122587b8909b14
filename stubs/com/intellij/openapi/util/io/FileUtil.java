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
}
