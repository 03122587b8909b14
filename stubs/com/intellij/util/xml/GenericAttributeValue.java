// Stand-in for the host IDE's DOM element whose value is an attribute's.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlAttributeValue;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
  XmlAttributeValue getXmlAttributeValue();
}
