// Stand-in for the host IDE's settings of a framework to add to a module, and the listener to the version chosen in the wizard.
package com.intellij.framework.addSupport

import com.intellij.framework.FrameworkVersion
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModifiableRootModel
import javax.swing.JComponent

interface FrameworkVersionListener {
  fun versionChanged(version: FrameworkVersion?)
}

abstract class FrameworkSupportInModuleConfigurable {
  abstract fun createComponent(): JComponent?

  abstract fun addSupport(module: Module, rootModel: ModifiableRootModel)
}
