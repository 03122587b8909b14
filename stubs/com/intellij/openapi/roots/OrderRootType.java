// Stand-in for the host IDE's kinds of library and SDK roots.
package com.intellij.openapi.roots;

public final class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType();
}
