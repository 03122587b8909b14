// Stand-in for the host IDE's DOM element whose value is its tag's text.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement, GenericValue<T> {
}
