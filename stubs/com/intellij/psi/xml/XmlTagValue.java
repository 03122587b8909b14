// Stand-in for the host IDE's text between an XML tag's start and end tags.
package com.intellij.psi.xml;

public class XmlTagValue {
  private final String myText;

  XmlTagValue(String text) { myText = text; }

  public String getTrimmedText() { return XmlElement.unescape(myText).trim(); }
}
