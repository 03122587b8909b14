// Stand-in for the host IDE's compile context: the scope, the messages and the scopes handed to the external build.
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.ArrayList;
import java.util.List;

public final class CompileContext {
  private final Project myProject;
  private final CompileScope myScope;
  public final List<String> myMessages = new ArrayList<>();
  public final List<TargetTypeBuildScope> myBuildScopes = new ArrayList<>();

  CompileContext(Project project, CompileScope scope) { myProject = project; myScope = scope; }

  public Project getProject() { return myProject; }

  public CompileScope getCompileScope() { return myScope; }

  public void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
    myMessages.add(category + ": " + message);
  }
}
