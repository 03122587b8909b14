// Stand-in for the host IDE's build start: runs the compile tasks, collects the build scopes (no external build).
package com.intellij.openapi.compiler;

import com.intellij.compiler.impl.BuildTargetScopeProvider;
import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class CompilerManager {
  private final Project myProject;
  private final List<Consumer<CompileContext>> myListeners = new ArrayList<>();

  CompilerManager(Project project) { myProject = project; }

  public static CompilerManager getInstance(Project project) { return project.getService(CompilerManager.class); }

  public void addCompilationStatusListener(Consumer<CompileContext> listener) { myListeners.add(listener); }

  public void compile(CompileScope scope, Consumer<CompileContext> callback) {
    CompileContext context = new CompileContext(myProject, scope);
    if (ExtensionPointName.<CompileTask>create("com.intellij.compiler.task").getExtensionList().stream().allMatch(task -> task.execute(context))) {
      context.myBuildScopes.addAll(CompileScopeUtil.getBaseScopeForExternalBuild(scope));
      for (BuildTargetScopeProvider provider : ExtensionPointName.<BuildTargetScopeProvider>create("com.intellij.compiler.buildTargetScopeProvider").getExtensionList()) {
        context.myBuildScopes.addAll(provider.getBuildTargetScopes(scope, myProject, false));
      }
    }
    myListeners.forEach(listener -> listener.accept(context));
    if (callback != null) callback.accept(context);
  }
}
