// Stand-in for the host IDE's file or directory element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  String getName();

  VirtualFile getVirtualFile();

  boolean isDirectory();
}
