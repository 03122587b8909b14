/*
 * DOM view of a listener element in web.xml, which exposes its listener class as a string value.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.javaee.model.CommonListener;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public interface Listener extends CommonListener, DomElement {
  @Override
  GenericDomValue<String> getListenerClass();
}
