// Stand-in for the host IDE's description of a DOM interface: one child per getter, by getter name.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DomGenericInfo {
  private final Class<?> myInterface;

  public DomGenericInfo(Class<?> domInterface) { myInterface = domInterface; }

  public List<AbstractDomChildrenDescription> getChildrenDescriptions() {
    return Arrays.stream(myInterface.getDeclaredMethods()).filter(m -> !m.isDefault()).sorted(Comparator.comparing(Method::getName)).map(m -> {
      Class<?> type = m.getReturnType();
      if (type == List.class) return new DomCollectionChildDescription(m);
      boolean fixed = DomElement.class.isAssignableFrom(type) && !GenericAttributeValue.class.isAssignableFrom(type);
      return fixed ? new DomFixedChildDescription(m) : new AbstractDomChildrenDescription(m);
    }).toList();
  }
}
