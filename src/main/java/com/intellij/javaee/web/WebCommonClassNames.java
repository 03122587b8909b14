/*
 * Holds servlet annotation names without their package root; all() expands each name into its
 * javax form and then its jakarta form.
 */
package com.intellij.javaee.web;

public interface WebCommonClassNames {
  Name ANNOTATION_WEB_SERVLET = new Name("servlet.annotation.WebServlet");
  Name ANNOTATION_WEB_FILTER = new Name("servlet.annotation.WebFilter");
  Name ANNOTATION_WEB_LISTENER = new Name("servlet.annotation.WebListener");

  record Name(String nameWithoutRoot) {
    public String[] all() {
      return new String[]{"javax." + nameWithoutRoot, "jakarta." + nameWithoutRoot};
    }
  }
}
