// Stand-in for the host IDE's web module type.
package com.intellij.openapi.module;

public class WebModuleTypeBase extends ModuleType {
  private static final WebModuleTypeBase INSTANCE = new WebModuleTypeBase();

  public static WebModuleTypeBase getInstance() {
    return INSTANCE;
  }
}
