// Stand-in for the host IDE's home and system paths: set by system properties, else under the user's home.
package com.intellij.openapi.application;

public final class PathManager {
  public static String getHomePath() { return System.getProperty("host.home.path", System.getProperty("user.home") + "/.web-plugin-host"); }

  public static String getSystemPath() { return System.getProperty("host.system.path", getHomePath() + "/system"); }
}
