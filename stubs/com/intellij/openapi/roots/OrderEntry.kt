// Stand-in for the host IDE's dependencies of a module; all are compile ones here.
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.libraries.Library

enum class DependencyScope { COMPILE, TEST, RUNTIME, PROVIDED }

abstract class OrderEntry

abstract class ExportableOrderEntry : OrderEntry() {
  val scope get() = DependencyScope.COMPILE
}

class LibraryOrderEntry(val library: Library) : ExportableOrderEntry() {
  fun getRootFiles(type: OrderRootType) = library.getFiles(type)
}

class ModuleOrderEntry(val module: Module) : ExportableOrderEntry() {
  val moduleName get() = module.name
}
