// Stand-in for the host IDE's Java SDK versions, ordered by feature release.
package com.intellij.openapi.projectRoots;

public record JavaSdkVersion(int feature) {
  public static final JavaSdkVersion JDK_1_5 = new JavaSdkVersion(5);
  public static final JavaSdkVersion JDK_1_7 = new JavaSdkVersion(7);
  public static final JavaSdkVersion JDK_1_8 = new JavaSdkVersion(8);

  public static JavaSdkVersion fromVersionString(String version) {
    String[] parts = version.split("\\.");
    return new JavaSdkVersion(Integer.parseInt(parts[0].equals("1") ? parts[1] : parts[0]));
  }

  public boolean isAtLeast(JavaSdkVersion version) { return feature >= version.feature; }
}
