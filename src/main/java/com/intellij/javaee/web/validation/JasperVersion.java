package com.intellij.javaee.web.validation;

import org.jetbrains.annotations.NotNull;

// the version string names the jar set in library/jasper.xml, the suffix the runtime module
public enum JasperVersion {
  /**
   * Version 2.3 comes in one variant per Java level. Each variant has its own jar set and runtime
   * module.
   */
  V20("2.0", "v20"),
  V21("2.1", "v21"),
  V23JAVA7("2.3-java7", "v23.java7"),
  V23JAVA8("2.3-java8", "v23.java8");

  private final String myVersionString;
  private final String myModuleNameSuffix;

  JasperVersion(String versionString, String moduleNameSuffix) {
    myVersionString = versionString;
    myModuleNameSuffix = moduleNameSuffix;
  }

  @NotNull
  public String getVersionString() {
    return myVersionString;
  }

  @NotNull
  public String getModuleNameSuffix() {
    return myModuleNameSuffix;
  }
}
