// Stand-in for the host IDE's JSP versions, oldest first.
package com.intellij.lang.jsp

enum class JspVersion {
  JSP_2_0, JSP_2_1, JSP_2_2, JSP_2_3, JSP_3_0, JSP_3_1;

  fun betterThan(other: JspVersion) = this > other

  companion object {
    @JvmField val MAX_VERSION = JSP_3_1
  }
}
