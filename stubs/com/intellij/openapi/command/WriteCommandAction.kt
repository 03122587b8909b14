// Stand-in for the host IDE's undoable write command: runs inline as a write action.
package com.intellij.openapi.command

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

class WriteCommandAction {
  fun run(action: Runnable) = ApplicationManager.getApplication().runWriteAction(action)

  companion object {
    @JvmStatic fun writeCommandAction(project: Project?) = WriteCommandAction()
  }
}
