// Stand-in for the host IDE's XML element tree.
package org.jdom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element {
  private final String myName;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();
  private final List<Element> myChildren = new ArrayList<>();

  public Element(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public Map<String, String> getAttributes() {
    return myAttributes;
  }

  public String getAttributeValue(String name) {
    return myAttributes.get(name);
  }

  public Element setAttribute(String name, String value) {
    myAttributes.put(name, value);
    return this;
  }

  public Element addContent(Element child) {
    myChildren.add(child);
    return this;
  }

  public List<Element> getChildren() {
    return myChildren;
  }

  /**
   * JDOM returns a live list here, but this stub returns an unmodifiable copy of the matching
   * children, so changes to it fail.
   */
  public List<Element> getChildren(String name) {
    return myChildren.stream().filter(c -> c.myName.equals(name)).toList();
  }

  public Element getChild(String name) {
    return myChildren.stream().filter(c -> c.myName.equals(name)).findFirst().orElse(null);
  }
}
