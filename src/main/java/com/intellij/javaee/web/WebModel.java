/*
 * Gives access to a web application's servlets, servlet mappings and filters.
 */
package com.intellij.javaee.web;

import java.util.List;

public interface WebModel {
  List<CommonServlet> getServlets();

  List<CommonServletMapping<CommonServlet>> getServletMappings();

  List<CommonFilter> getFilters();
}
