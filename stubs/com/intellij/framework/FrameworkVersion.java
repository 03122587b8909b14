// Stand-in for the host IDE's framework version.
package com.intellij.framework;

public class FrameworkVersion {
  private final String myVersionName;

  public FrameworkVersion(String versionName) {
    myVersionName = versionName;
  }

  public String getVersionName() {
    return myVersionName;
  }
}
