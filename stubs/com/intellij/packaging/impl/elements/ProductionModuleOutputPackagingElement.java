// Stand-in for the host IDE's layout element for a module's compiled classes.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;

public record ProductionModuleOutputPackagingElement(Module module) implements PackagingElement<Object> {
  @Override public String toString() { return "'" + module.getName() + "' compile output"; }
}
