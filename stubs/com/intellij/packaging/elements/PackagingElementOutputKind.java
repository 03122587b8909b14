// Stand-in for the host IDE's kind of files a layout element gives.
package com.intellij.packaging.elements;

public enum PackagingElementOutputKind {
  JAR_FILES, OTHER;

  public boolean containsJarFiles() { return this == JAR_FILES; }
}
