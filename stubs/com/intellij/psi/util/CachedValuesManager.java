// Stand-in for the host IDE's factory of cached values.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;

public class CachedValuesManager {
  public static CachedValuesManager getManager(Project project) { return project.getService(CachedValuesManager.class); }

  public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider) { return new CachedValue<>(provider); }
}
