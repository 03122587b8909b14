// Stand-in for the host IDE's root found while importing sources.
package com.intellij.ide.util.projectWizard.importSources;

import java.io.File;

public class DetectedProjectRoot {
  private final File myDirectory;

  public DetectedProjectRoot(File directory) {
    myDirectory = directory;
  }

  public File getDirectory() {
    return myDirectory;
  }
}
