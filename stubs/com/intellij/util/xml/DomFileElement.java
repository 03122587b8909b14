// Stand-in for the host IDE's DOM view of a whole XML file.
package com.intellij.util.xml;

public class DomFileElement<T extends DomElement> {
  private final T myRootElement;

  DomFileElement(T rootElement) { myRootElement = rootElement; }

  public T getRootElement() { return myRootElement; }
}
