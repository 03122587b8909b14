// Stand-in for the host IDE's action presentation.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;

public final class Presentation {
  private Supplier<String> myText = () -> null;
  private boolean myEnabledAndVisible = true;

  public String getText() { return myText.get(); }

  public void setText(Supplier<String> text) { myText = text; }

  public boolean isEnabledAndVisible() { return myEnabledAndVisible; }

  public void setEnabledAndVisible(boolean enabledAndVisible) { myEnabledAndVisible = enabledAndVisible; }
}
