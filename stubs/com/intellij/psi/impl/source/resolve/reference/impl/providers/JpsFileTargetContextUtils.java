// Stand-in for the host IDE's ranking of target contexts by build roots; this host has none to rank by.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;

public class JpsFileTargetContextUtils {
  public static Collection<FileTargetContext> prepareTargetContexts(Project project, VirtualFile file, Collection<FileTargetContext> contexts) {
    return new ArrayList<>(contexts);
  }
}
