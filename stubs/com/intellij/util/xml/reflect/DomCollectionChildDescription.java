// Stand-in for the host IDE's description of a repeated DOM child.
package com.intellij.util.xml.reflect;

import java.lang.reflect.Method;

public class DomCollectionChildDescription extends AbstractDomChildrenDescription {
  DomCollectionChildDescription(Method getter) { super(getter); }
}
