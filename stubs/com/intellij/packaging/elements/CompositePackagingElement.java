// Stand-in for the host IDE's layout element holding other elements: a root, a directory or an archive, equal by name.
package com.intellij.packaging.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompositePackagingElement<S> implements PackagingElement<S> {
  private final String myName;
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  public CompositePackagingElement(String name) { myName = name; }

  @SuppressWarnings("unchecked")
  public <T extends PackagingElement<?>> T addOrFindChild(T child) {
    if (!myChildren.contains(child)) myChildren.add(child);
    return (T)myChildren.get(myChildren.indexOf(child));
  }

  public void addOrFindChildren(Collection<? extends PackagingElement<?>> children) { children.forEach(this::addOrFindChild); }

  public List<PackagingElement<?>> getChildren() { return myChildren; }

  @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && o.toString().equals(myName); }

  @Override public int hashCode() { return myName.hashCode(); }

  @Override public String toString() { return myName; }
}
