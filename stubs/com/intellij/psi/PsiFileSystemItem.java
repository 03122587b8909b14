// Stand-in for the host IDE's file or directory element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

public interface PsiFileSystemItem extends PsiElement {
  String getName();

  VirtualFile getVirtualFile();

  boolean isDirectory();

  default String getText() {
    return null;
  }

  default PsiElement[] getChildren() {
    VirtualFile file = getVirtualFile();
    PsiManager manager = PsiManager.getInstance(getProject());
    return file == null ? new PsiElement[0] : Arrays.stream(file.getChildren())
      .map(f -> f.isDirectory() ? manager.findDirectory(f) : manager.findFile(f)).toArray(PsiElement[]::new);
  }
}
