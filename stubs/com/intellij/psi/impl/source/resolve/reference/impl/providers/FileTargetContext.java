// Stand-in for the host IDE's place where a file named by a path may be created.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiFileSystemItem;

public class FileTargetContext {
  private final PsiFileSystemItem myContext;

  public FileTargetContext(PsiFileSystemItem context) {
    myContext = context;
  }
}
