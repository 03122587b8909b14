// Stand-in for the host IDE's value read from text.
package com.intellij.util.xml;

public interface GenericValue<T> {
  T getValue();

  String getStringValue();
}
