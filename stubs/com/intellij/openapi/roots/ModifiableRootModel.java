// Stand-in for the host IDE's editable module roots; it reads the module's roots directly.
package com.intellij.openapi.roots;

public class ModifiableRootModel {
  private final ModuleRootManager myManager;

  ModifiableRootModel(ModuleRootManager manager) {
    myManager = manager;
  }

  public String[] getContentRootUrls() {
    return myManager.getContentRootUrls();
  }

  public String[] getSourceRootUrls(boolean includingTests) {
    return myManager.getSourceRootUrls(includingTests);
  }
}
