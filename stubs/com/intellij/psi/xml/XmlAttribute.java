// Stand-in for the host IDE's XML attribute.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;

public class XmlAttribute extends XmlElement {
  private final String myName;
  XmlAttributeValue myValue;

  XmlAttribute(XmlTag tag, int start, String name, int end) {
    super(tag.myFile, tag, start, end);
    myName = name;
  }

  public String getName() { return myName; }

  public String getValue() { return myValue == null ? null : myValue.getValue(); }

  public XmlAttributeValue getValueElement() { return myValue; }

  public TextRange getValueTextRange() { return myValue.getValueTextRange().shiftRight(-myValue.myStart); }
}
