// Stand-in for the host IDE's reference from a part of an element to its target.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  TextRange getRangeInElement();

  PsiElement resolve();

  Object[] getVariants();
}
