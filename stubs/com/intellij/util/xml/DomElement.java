// Stand-in for the host IDE's DOM element over an XML tag.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlTag;

public interface DomElement {
  XmlTag getXmlTag();
}
