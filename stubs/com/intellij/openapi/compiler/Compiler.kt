// Stand-in for the host IDE's build start: compile scopes and contexts; a build runs the compile tasks and collects the build scopes (no external build).
package com.intellij.openapi.compiler

import com.intellij.compiler.impl.BuildTargetScopeProvider
import com.intellij.compiler.impl.CompileScopeUtil
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope
import java.util.function.Consumer

enum class CompilerMessageCategory { ERROR, WARNING }

open class CompileScope : UserDataHolderBase()

interface CompileTask { fun execute(context: CompileContext): Boolean }

class CompileContext(val project: Project, val compileScope: CompileScope) {
  @JvmField val myMessages = ArrayList<String>()
  @JvmField val myBuildScopes = ArrayList<TargetTypeBuildScope>()
  /**
   * Only the category and message are kept; url, line and column are dropped.
   */
  fun addMessage(category: CompilerMessageCategory, message: String?, url: String?, lineNum: Int, columnNum: Int) { myMessages.add("$category: $message") }
}

class CompilerManager(private val project: Project) {
  private val listeners = ArrayList<Consumer<CompileContext>>()
  fun addCompilationStatusListener(listener: Consumer<CompileContext>) { listeners.add(listener) }
  /**
   * Runs the tasks and calls back inline before returning, whereas the platform compiles in the
   * background.
   */
  fun compile(scope: CompileScope, callback: Consumer<CompileContext>?) {
    val c = CompileContext(project, scope)
    if (ExtensionPointName.create<CompileTask>("com.intellij.compiler.task").extensionList.all { it.execute(c) }) {
      c.myBuildScopes.addAll(CompileScopeUtil.getBaseScopeForExternalBuild(scope))
      ExtensionPointName.create<BuildTargetScopeProvider>("com.intellij.compiler.buildTargetScopeProvider").extensionList.forEach { c.myBuildScopes.addAll(it.getBuildTargetScopes(scope, project, false)) }
    }
    listeners.forEach { it.accept(c) }
    callback?.accept(c)
  }
  companion object { @JvmStatic fun getInstance(project: Project) = project.getService(CompilerManager::class.java) }
}
