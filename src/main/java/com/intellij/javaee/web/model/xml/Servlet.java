/*
 * DOM view of a servlet element in web.xml, giving its descriptions, name and class, each read as
 * a generic string value.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface Servlet extends CommonServlet, DomElement {
  List<GenericDomValue<String>> getDescriptions();

  @Override
  GenericDomValue<String> getServletName();

  GenericDomValue<String> getServletClass();
}
