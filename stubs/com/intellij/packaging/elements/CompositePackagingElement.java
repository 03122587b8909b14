// Stand-in for the host IDE's layout element holding other elements.
package com.intellij.packaging.elements;

import java.util.ArrayList;
import java.util.List;

public class CompositePackagingElement<S> implements PackagingElement<S> {
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public <T extends PackagingElement<?>> T addOrFindChild(T child) {
    if (!myChildren.contains(child)) myChildren.add(child);
    return (T)myChildren.get(myChildren.indexOf(child));
  }

  public List<PackagingElement<?>> getChildren() { return myChildren; }
}
