// Stand-in for the host IDE's application: every action, read or write, runs inline on the calling thread.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import java.util.function.Supplier

class Application : ComponentManager() {
  /**
   * This is always false, even in tests, unlike the platform in unit test runs.
   */
  val isUnitTestMode get() = false
  fun invokeAndWait(runnable: Runnable) = runnable.run()
  fun runWriteAction(action: Runnable) = action.run()
}

object ApplicationManager {
  private val application = Application()
  @JvmStatic fun getApplication() = application
}

object ReadAction {
  @JvmStatic fun <T> computeBlocking(action: Supplier<T>): T = action.get()
}

object PathManager {
  @JvmStatic fun getHomePath() = System.getProperty("host.home.path", System.getProperty("user.home") + "/.web-plugin-host")
  @JvmStatic fun getSystemPath() = System.getProperty("host.system.path", getHomePath() + "/system")
}

object ArchivedCompilationContextUtil { @JvmStatic fun getArchivedCompiledClassesMapping(): Map<String, String>? = null }
