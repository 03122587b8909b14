// Stand-in for the host IDE's map of compiled modules to archives, which exists only when run from sources.
package com.intellij.openapi.application;

import java.util.Map;

public final class ArchivedCompilationContextUtil {
  public static Map<String, String> getArchivedCompiledClassesMapping() { return null; }
}
