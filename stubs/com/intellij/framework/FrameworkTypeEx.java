// Stand-in for the host IDE's framework type.
package com.intellij.framework;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class FrameworkTypeEx {
  public static final ExtensionPointName<FrameworkTypeEx> EP_NAME = ExtensionPointName.create("com.intellij.framework.type");
  private final String myId;

  protected FrameworkTypeEx(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }
}
