// Stand-in for the host IDE's patterns of XML elements.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

public class XmlPatterns {
  public static ElementPattern<XmlAttributeValue> xmlAttributeValue(ElementPattern<XmlAttribute> attribute) {
    return new ElementPattern<XmlAttributeValue>(o -> o instanceof XmlAttributeValue).withParent(attribute);
  }

  public static ElementPattern<XmlAttribute> xmlAttribute(String name) { return new ElementPattern<>(o -> o instanceof XmlAttribute a && a.getName().equals(name)); }

  public static ElementPattern<XmlTag> xmlTag() { return new ElementPattern<>(o -> o instanceof XmlTag); }
}
