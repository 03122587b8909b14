// Stand-in for the host IDE's description of an annotated-class element type.
package com.intellij.jam.reflect;

public class JamClassMeta<T> {
  public JamClassMeta(Class<T> elementClass) {
  }
}
