// Stand-in for the host IDE's element of a parsed file or of the file tree.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiElement {
  Project getProject();

  PsiFile getContainingFile();

  PsiElement getParent();

  String getText();
}
