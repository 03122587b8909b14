// Stand-in for the host IDE's application: every action runs inline on the calling thread.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public class Application extends ComponentManager {
  public boolean isUnitTestMode() {
    return false;
  }

  public void invokeAndWait(Runnable runnable) {
    runnable.run();
  }

  public void runWriteAction(Runnable action) {
    action.run();
  }
}
