// Stand-in for the host IDE's settings of a framework to add to a module.
package com.intellij.framework.addSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

import javax.swing.JComponent;

public abstract class FrameworkSupportInModuleConfigurable {
  public abstract JComponent createComponent();

  public abstract void addSupport(Module module, ModifiableRootModel rootModel);
}
