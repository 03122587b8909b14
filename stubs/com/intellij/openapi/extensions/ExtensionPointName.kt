// Stand-in for the host IDE's extension points (read from every META-INF/plugin.xml) and its skip signal.
package com.intellij.openapi.extensions

import org.w3c.dom.Element
import org.w3c.dom.Node
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory

class ExtensionNotApplicableException private constructor() : RuntimeException() {
  companion object { @JvmStatic fun create() = ExtensionNotApplicableException() }
}

class ExtensionPointName<T> private constructor(private val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T> get() = find(false).mapNotNull {
    if (!instances.containsKey(it)) instances.putIfAbsent(it, instantiate(it))
    instances[it].takeIf { i -> i != ExtensionNotApplicableException::class.java } as T?
  }

  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  val extensions: Array<T> get() = try {
    (extensionList as java.util.Collection<T>).toArray(java.lang.reflect.Array.newInstance(Class.forName(find(true)[0]), 0) as Array<T>)
  } catch (e: ClassNotFoundException) { throw IllegalStateException(e) }

  private fun kids(n: Node) = generateSequence(n.firstChild) { it.nextSibling }.filterIsInstance<Element>()

  private fun find(point: Boolean): List<String> = try {
    javaClass.classLoader.getResources("META-INF/plugin.xml").asSequence().flatMap { url ->
      val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).documentElement
      kids(root).filter { it.tagName == (if (point) "extensionPoints" else "extensions") }.flatMap { x ->
        val ns = if (point) root.getElementsByTagName("id").item(0).textContent else x.getAttribute("defaultExtensionNs")
        kids(x).filter { "$ns.${if (point) it.getAttribute("name") else it.tagName}" == name }.map { it.getAttribute(if (point) "interface" else "implementation") }
      }
    }.toList()
  } catch (e: Exception) { throw IllegalStateException("Cannot read plugin.xml", e) }

  companion object {
    private val instances = ConcurrentHashMap<String, Any>()
    @JvmStatic fun <T> create(name: String) = ExtensionPointName<T>(name)
    private fun instantiate(className: String): Any = try {
      Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: InvocationTargetException) {
      if (e.cause is ExtensionNotApplicableException) ExtensionNotApplicableException::class.java else throw IllegalStateException(e.cause)
    } catch (e: ReflectiveOperationException) { throw IllegalStateException(e) }
  }
}
