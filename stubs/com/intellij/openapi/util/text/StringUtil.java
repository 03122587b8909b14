// Stand-in for the host IDE's string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isNotEmpty(String s) { return s != null && !s.isEmpty(); }
}
