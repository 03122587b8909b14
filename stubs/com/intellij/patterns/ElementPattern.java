// Stand-in for the host IDE's condition on an element and its parents.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

import java.util.function.Predicate;

public class ElementPattern<T> {
  private final Predicate<Object> myCondition;

  ElementPattern(Predicate<Object> condition) { myCondition = condition; }

  public boolean accepts(Object o) { return myCondition.test(o); }

  public ElementPattern<T> withParent(ElementPattern<?> parent) { return new ElementPattern<>(o -> accepts(o) && parent.accepts(((PsiElement)o).getParent())); }

  public ElementPattern<T> withLocalName(String name) { return new ElementPattern<>(o -> accepts(o) && ((XmlTag)o).getName().replaceFirst(".*:", "").equals(name)); }
}
