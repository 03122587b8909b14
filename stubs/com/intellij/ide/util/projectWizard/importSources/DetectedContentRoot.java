// Stand-in for the host IDE's detected content root: a module's directory, its type and the types it adds.
package com.intellij.ide.util.projectWizard.importSources;

import com.intellij.openapi.module.ModuleType;

import java.io.File;
import java.util.List;

public class DetectedContentRoot extends DetectedProjectRoot {
  private final String myRootTypeName;
  private final ModuleType myModuleType;
  private final List<ModuleType> myAddedTypes;

  public DetectedContentRoot(File directory, String rootTypeName, ModuleType moduleType, ModuleType[] addedTypes) {
    super(directory);
    myRootTypeName = rootTypeName;
    myModuleType = moduleType;
    myAddedTypes = List.of(addedTypes);
  }

  @Override
  public String toString() {
    return getDirectory().getPath() + " " + myRootTypeName + " " + myModuleType + " " + myAddedTypes;
  }
}
