/*
 * DOM view of a filter element in web.xml, which types its name as a string value.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.javaee.web.CommonFilter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public interface Filter extends CommonFilter, DomElement {
  @Override
  GenericDomValue<String> getFilterName();
}
