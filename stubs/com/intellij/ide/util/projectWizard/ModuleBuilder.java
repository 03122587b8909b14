// Stand-in for the host IDE's new-module wizard builder.
package com.intellij.ide.util.projectWizard;

public class ModuleBuilder {
  private final String myBuilderId;

  public ModuleBuilder(String builderId) {
    myBuilderId = builderId;
  }

  public String getBuilderId() {
    return myBuilderId;
  }
}
