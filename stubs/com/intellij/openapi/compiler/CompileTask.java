// Stand-in for the host IDE's compile task.
package com.intellij.openapi.compiler;

public interface CompileTask {
  boolean execute(CompileContext context);
}
