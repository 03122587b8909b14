// Stand-in for the host IDE's class path builder: ordered, without repeats.
package com.intellij.util;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;

public final class PathsList {
  private final Collection<String> myPaths = new LinkedHashSet<>();

  public void add(String path) { myPaths.add(path); }

  public void addAllFiles(Collection<File> files) { files.forEach(file -> add(file.getAbsolutePath())); }

  public String getPathsString() { return String.join(File.pathSeparator, myPaths); }
}
