// Stand-in for the host IDE's DOM element over an XML tag.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.reflect.DomGenericInfo;

public interface DomElement {
  XmlTag getXmlTag();

  DomGenericInfo getGenericInfo();

  ElementPresentation getPresentation();
}
