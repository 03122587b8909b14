/*
 * Web framework version built on a descriptor version, which tells whether web.xml may be omitted.
 */
package com.intellij.javaee.web.framework;

import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.util.descriptors.ConfigFileVersion;

public class WebFrameworkVersion extends JavaeeFrameworkVersionBase {
  public WebFrameworkVersion(ConfigFileVersion configFileVersion) {
    super(configFileVersion);
  }

  // Servlet 3.0 and later need no web.xml.
  public boolean isWebXmlOptional() {
    // Reads the number before the first dot: "2.5" gives 2 and false, while "3.0" or "6.0" gives
    // true. A name that does not start with digits throws NumberFormatException.
    return Integer.parseInt(getVersionName().split("\\.")[0]) >= 3;
  }
}
