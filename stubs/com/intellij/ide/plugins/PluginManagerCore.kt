// Stand-in for the host IDE's plug-in manager; this host runs from its build, never from its sources.
package com.intellij.ide.plugins

object PluginManagerCore { @JvmStatic fun isRunningFromSources() = false }
