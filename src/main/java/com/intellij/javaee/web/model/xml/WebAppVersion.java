/*
 * Web app versions, each carrying one JSP version.
 */
package com.intellij.javaee.web.model.xml;

import com.intellij.lang.jsp.JspVersion;

public enum WebAppVersion {
  /**
   * Versions 3.1 and 4.0 both carry JSP 2.3, so going back from a JSP version to a web app version
   * is ambiguous.
   */
  V_2_4(JspVersion.JSP_2_0), V_2_5(JspVersion.JSP_2_1), V_3_0(JspVersion.JSP_2_2), V_3_1(JspVersion.JSP_2_3),
  V_4_0(JspVersion.JSP_2_3), V_5_0(JspVersion.JSP_3_0), V_6_0(JspVersion.JSP_3_1);

  private final JspVersion myJspVersion;

  WebAppVersion(JspVersion jspVersion) {
    myJspVersion = jspVersion;
  }

  public JspVersion getJspVersion() {
    return myJspVersion;
  }
}
