package com.intellij.javaee.web.model.xml;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public interface Servlet extends CommonServlet, DomElement {
  @Override
  GenericDomValue<String> getServletName();
}
