// Stand-in for the host IDE's extension adding build target scopes to a build.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.List;

public abstract class BuildTargetScopeProvider {
  public abstract List<TargetTypeBuildScope> getBuildTargetScopes(CompileScope baseScope, Project project, boolean forceBuild);
}
