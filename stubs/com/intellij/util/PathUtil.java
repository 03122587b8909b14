// Stand-in for the host IDE's path helpers.
package com.intellij.util;

import java.io.File;

public final class PathUtil {
  public static String getLocalPath(String path) { return new File(path.replaceAll("!/.*", "")).getPath(); }

  public static String getJarPathForClass(Class<?> aClass) { return aClass.getProtectionDomain().getCodeSource().getLocation().getPath(); }
}
