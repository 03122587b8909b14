// Stand-in for the host IDE's search scope.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;

public class GlobalSearchScope {
  public static GlobalSearchScope moduleRuntimeScope(Module module, boolean includeTests) { return new GlobalSearchScope(); }
}
