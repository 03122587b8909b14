// Stand-in for the host IDE's reference over a range of its element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  private final T myElement;
  private TextRange myRange;

  protected PsiReferenceBase(T element, TextRange range, boolean soft) {
    myElement = element;
    myRange = range;
  }

  public T getElement() { return myElement; }

  public TextRange getRangeInElement() { return myRange; }

  public void setRangeInElement(TextRange range) { myRange = range; }

  public String getValue() { return myRange.substring(myElement.getText()); }
}
