// Stand-in for the host IDE's compile message kinds.
package com.intellij.openapi.compiler;

public enum CompilerMessageCategory { ERROR, WARNING }
