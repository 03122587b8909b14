/*
 * DOM root of web.xml, which lists its servlets, mappings, filters and listeners and reads the
 * version attribute as a WebAppVersion.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

public interface WebApp extends DomElement {
  GenericAttributeValue<WebAppVersion> getVersion();

  List<Servlet> getServlets();

  List<ServletMapping> getServletMappings();

  List<Filter> getFilters();

  List<Listener> getListeners();
}
