// Stand-in for the host IDE's actions: the <action> elements of every META-INF/plugin.xml, their events, data keys and presentation.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.w3c.dom.Element
import java.util.function.Supplier
import javax.xml.parsers.DocumentBuilderFactory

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
  fun getAction(id: String): AnAction? = try {
    javaClass.classLoader.getResources("META-INF/plugin.xml").toList().firstNotNullOfOrNull { url ->
      DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getElementsByTagName("action").let { a -> (0 until a.length).map { a.item(it) as Element } }.find { it.getAttribute("id") == id }
    }?.let { Class.forName(it.getAttribute("class")).getDeclaredConstructor().run { isAccessible = true; newInstance() as AnAction } }
  } catch (e: Exception) { throw IllegalStateException(e) }
  companion object { @JvmStatic fun getInstance() = ActionManager() }
}
