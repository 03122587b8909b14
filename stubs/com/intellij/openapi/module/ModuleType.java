// Stand-in for the host IDE's module type.
package com.intellij.openapi.module;

public class ModuleType {
  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
