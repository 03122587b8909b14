package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

/**
 * An action shown and enabled exactly when {@link #isActive} says so.
 */
public abstract class JavaeeAbstractAction extends AnAction {
  protected abstract boolean isActive(@NotNull AnActionEvent e);

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Runs on every presentation update, so isActive needs to be cheap.
    e.getPresentation().setEnabledAndVisible(isActive(e));
  }
}
