/*
 * Extension point through which code supplies the servlets, servlet mappings, filters and
 * listeners of a module, each as a separate list asked for per module.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.List;

public interface WebModelContributor {
  ExtensionPointName<WebModelContributor> EP_NAME = ExtensionPointName.create("com.intellij.javaee.web.webModelContributor");

  List<CommonServlet> getServlets(Module module);

  List<CommonServletMapping<CommonServlet>> getServletMappings(Module module);

  List<CommonFilter> getFilters(Module module);

  List<CommonListener> getListeners(Module module);
}
