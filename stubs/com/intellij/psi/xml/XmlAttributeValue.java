// Stand-in for the host IDE's XML attribute value element, quotes included.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;

public class XmlAttributeValue extends XmlElement {
  XmlAttributeValue(XmlAttribute attribute, int start, int end) { super(attribute.myFile, attribute, start, end); }

  public String getValue() { return unescape(getValueTextRange().substring(myFile.getText())); }

  public TextRange getValueTextRange() { return new TextRange(myStart + 1, myEnd - 1); }
}
