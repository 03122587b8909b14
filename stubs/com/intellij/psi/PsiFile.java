// Stand-in for the host IDE's parsed file.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
  @Override
  PsiDirectory getParent();

  String getText();
}
