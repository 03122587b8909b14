// Stand-in for the host IDE's search scope.
package com.intellij.psi.search

import com.intellij.openapi.module.Module

class GlobalSearchScope {
  companion object {
    @JvmStatic fun moduleRuntimeScope(module: Module, includeTests: Boolean) = GlobalSearchScope()
  }
}
