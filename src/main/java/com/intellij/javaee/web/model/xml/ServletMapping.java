/*
 * DOM view of a servlet-mapping element, giving the servlet name and its URL patterns. By default,
 * the XML tag is the element the mapping points to.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface ServletMapping extends CommonServletMapping<CommonServlet>, DomElement {
  @Override
  GenericDomValue<String> getServletName();

  @Override
  List<GenericDomValue<String>> getUrlPatterns();

  @Override
  default PsiElement getMappingElement() {
    return getXmlTag();
  }
}
