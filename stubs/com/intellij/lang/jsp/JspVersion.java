// Stand-in for the host IDE's JSP versions, oldest first.
package com.intellij.lang.jsp;

public enum JspVersion {
  JSP_2_0, JSP_2_1, JSP_2_2, JSP_2_3, JSP_3_0, JSP_3_1;

  public static final JspVersion MAX_VERSION = JSP_3_1;

  public boolean betterThan(JspVersion other) { return compareTo(other) > 0; }
}
