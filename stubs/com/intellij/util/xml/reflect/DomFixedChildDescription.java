// Stand-in for the host IDE's description of a single DOM child.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;

import java.lang.reflect.Method;

public class DomFixedChildDescription extends AbstractDomChildrenDescription {
  DomFixedChildDescription(Method getter) { super(getter); }

  public String getCommonPresentableName(DomElement parent) {
    return myGetter.getName().substring(3).replaceAll("(?<=.)(?=\\p{Upper})", " ");
  }
}
