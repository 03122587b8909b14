// Stand-in for the host IDE's element of an artifact layout.
package com.intellij.packaging.elements;

public interface PackagingElement<S> {
  default PackagingElementOutputKind getFilesKind(Object context) { return PackagingElementOutputKind.OTHER; }
}
