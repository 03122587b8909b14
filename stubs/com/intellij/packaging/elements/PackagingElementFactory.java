// Stand-in for the host IDE's factory of layout elements.
package com.intellij.packaging.elements;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;

public class PackagingElementFactory {
  public static PackagingElementFactory getInstance() { return ApplicationManager.getApplication().getService(PackagingElementFactory.class); }

  public CompositePackagingElement<?> createArtifactRootElement() { return new CompositePackagingElement<>(); }

  public PackagingElement<?> createModuleOutput(Module module) { return new ProductionModuleOutputPackagingElement(module); }
}
