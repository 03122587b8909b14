// Stand-in for the host IDE's action event: the data context and the presentation.
package com.intellij.openapi.actionSystem;

import java.util.Map;

public final class AnActionEvent {
  private final Map<DataKey<?>, Object> myData;
  private final Presentation myPresentation = new Presentation();

  public AnActionEvent(Map<DataKey<?>, Object> data) { myData = data; }

  @SuppressWarnings("unchecked")
  public <T> T getData(DataKey<T> key) { return (T)myData.get(key); }

  public Presentation getPresentation() { return myPresentation; }
}
