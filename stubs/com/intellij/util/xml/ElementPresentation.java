// Stand-in for the host IDE's presentation of a DOM element: its type name in words.
package com.intellij.util.xml;

public class ElementPresentation {
  private final String myElementName;

  public ElementPresentation(String elementName) { myElementName = elementName; }

  public String getElementName() { return myElementName; }
}
