// Stand-in for the host IDE's actions: the <action> elements of every META-INF/plugin.xml, their events, data keys and presentation.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.w3c.dom.Element
import java.util.function.Supplier

enum class ActionUpdateThread { EDT, BGT }

abstract class AnAction {
  open fun update(e: AnActionEvent) {}
  abstract fun actionPerformed(e: AnActionEvent)
  open val actionUpdateThread get() = ActionUpdateThread.EDT
}

class AnActionEvent(private val data: Map<DataKey<*>, Any>) {
  val presentation = Presentation()
  fun <T> getData(key: DataKey<T>) = data[key] as T
}

class DataKey<T> {
  /**
   * The name is ignored, so equal names give distinct keys, unlike the platform.
   */
  companion object { @JvmStatic fun <T> create(name: String) = DataKey<T>() }
}

object CommonDataKeys {
  @JvmField val PROJECT = DataKey.create<Project>("project")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey.create<Array<VirtualFile>>("virtualFileArray")
}

class Presentation {
  private var t: Supplier<String>? = null
  var isEnabledAndVisible = true
  fun getText() = t?.get()
  fun setText(text: Supplier<String>) { t = text }
}

class ActionManager {
  /**
   * This builds a new action instance on every call; the platform returns the one registered
   * instance.
   */
  fun getAction(id: String): AnAction? = ExtensionPointName.pluginXmlRoots().flatMap { root ->
    root.getElementsByTagName("action").let { a -> (0 until a.length).map { a.item(it) as Element } }
  }.find { it.getAttribute("id") == id }?.let { ExtensionPointName.instance(it.getAttribute("class")) as AnAction }
  companion object { @JvmStatic fun getInstance() = ActionManager() }
}
