/*
 * Framework type with the id "web". getInstance finds it among the registered framework type
 * extensions and throws IllegalStateException when none is registered.
 */
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkTypeEx;
import org.jetbrains.annotations.NotNull;

public class WebFrameworkType extends FrameworkTypeEx {
  public WebFrameworkType() {
    super("web");
  }

  @NotNull
  public static WebFrameworkType getInstance() {
    for (FrameworkTypeEx type : EP_NAME.getExtensionList()) {
      if (type instanceof WebFrameworkType webFrameworkType) return webFrameworkType;
    }
    throw new IllegalStateException("The web framework type is not registered");
  }
}
