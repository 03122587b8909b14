// Stand-in for the host IDE's Java module type.
package com.intellij.openapi.module;

public class JavaModuleType extends ModuleType {
  private static final ModuleType INSTANCE = new JavaModuleType();

  public static ModuleType getModuleType() {
    return INSTANCE;
  }
}
