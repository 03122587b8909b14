// Stand-in for the host IDE's provider of references in path-like values.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

public abstract class PathReferenceProviderBase {
  public abstract PathReference getPathReference(String path, PsiElement element);

  public abstract boolean createReferences(PsiElement element, int offset, String text, List<? super PsiReference> references, boolean soft);
}
