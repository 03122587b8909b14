// Stand-in for the host IDE's undoable write command: runs inline as a write action.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public class WriteCommandAction {
  public static WriteCommandAction writeCommandAction(Project project) {
    return new WriteCommandAction();
  }

  public void run(Runnable action) {
    ApplicationManager.getApplication().runWriteAction(action);
  }
}
