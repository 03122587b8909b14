// Stand-in for the host IDE's XML tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class XmlTag extends XmlElement {
  private final String myName;
  final List<XmlAttribute> myAttributes = new ArrayList<>();
  final List<XmlTag> mySubTags = new ArrayList<>();
  int myValueStart;
  private XmlTagValue myValue;

  XmlTag(XmlFile file, PsiElement parent, int start, String name) {
    super(file, parent, start, start);
    myName = name;
  }

  void close(int valueEnd, int end) {
    myValue = new XmlTagValue(myFile.getText().substring(myValueStart, valueEnd));
    myEnd = end;
  }

  public String getName() { return myName; }

  public XmlTagValue getValue() { return myValue; }

  public XmlAttribute[] getAttributes() { return myAttributes.toArray(new XmlAttribute[0]); }

  public XmlTag[] getSubTags() { return mySubTags.toArray(new XmlTag[0]); }

  public XmlTag[] findSubTags(String name) { return mySubTags.stream().filter(tag -> tag.myName.equals(name)).toArray(XmlTag[]::new); }

  public XmlAttribute getAttribute(String name) { return getAttribute(name, null); }

  public String getAttributeValue(String name) { return getAttribute(name) == null ? null : getAttribute(name).getValue(); }

  // A null namespace takes the name as written; else the prefix is declared by xmlns:prefix here or on an enclosing tag.
  public XmlAttribute getAttribute(String name, String namespace) {
    for (XmlAttribute attribute : myAttributes) {
      String[] parts = attribute.getName().split(":", 2);
      if (namespace == null ? attribute.getName().equals(name) : parts[parts.length - 1].equals(name) && namespace.equals(parts.length == 1 ? "" : namespace(parts[0]))) return attribute;
    }
    return null;
  }

  private String namespace(String prefix) {
    String namespace = getAttributeValue("xmlns:" + prefix);
    return namespace != null || !(myParent instanceof XmlTag parent) ? namespace : parent.namespace(prefix);
  }
}
