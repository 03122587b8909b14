// Stand-in for the host IDE's indexing state: the stand-in is never indexing.
package com.intellij.openapi.project;

public class DumbService {
  public static boolean isDumb(Project project) { return false; }
}
