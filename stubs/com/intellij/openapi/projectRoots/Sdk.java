// Stand-in for the host IDE's SDK: a home directory and its class roots (the SDK is its own root provider).
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.roots.OrderRootType;

public final class Sdk {
  private final String myHomePath;
  private final String[] myClassRoots;

  Sdk(String homePath, String[] classRoots) { myHomePath = homePath; myClassRoots = classRoots; }

  public String getHomePath() { return myHomePath; }

  public Sdk getRootProvider() { return this; }

  public String[] getUrls(OrderRootType rootType) { return rootType == OrderRootType.CLASSES ? myClassRoots : new String[0]; }
}
