// Stand-in for the host IDE's compile scope, with user data for the build steps.
package com.intellij.openapi.compiler;

import com.intellij.openapi.util.UserDataHolderBase;

public class CompileScope extends UserDataHolderBase {
}
