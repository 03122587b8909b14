/*
 * A servlet mapping: the name of the servlet it targets, its URL pattern values and its declaring
 * element.
 */
package com.intellij.javaee.web;

import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface CommonServletMapping<T extends CommonServlet> {
  GenericValue<String> getServletName();

  List<? extends GenericValue<String>> getUrlPatterns();

  PsiElement getMappingElement();
}
