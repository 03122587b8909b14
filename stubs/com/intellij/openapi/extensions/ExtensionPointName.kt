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
  /**
   * Each read parses every plugin.xml again and builds each extension from its implementation
   * attribute, in file order; unlike the platform, order attributes and bean-style extensions are
   * not handled, and no class is checked against the point's interface.
   */
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T> get() = pluginXmlRoots().flatMap { root ->
    children(root, "extensions").flatMap { x -> children(x).filter { "${x.getAttribute("defaultExtensionNs")}.${it.tagName}" == name } }
  }.map { instance(it.getAttribute("implementation")) }.filter { it != ExtensionNotApplicableException::class.java } as List<T>

  // typed by the interface the extension point declares in its plug-in's plugin.xml
  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  val extensions: Array<T> get() = try {
    val point = pluginXmlRoots().flatMap { root ->
      val id = root.getElementsByTagName("id").item(0).textContent
      children(root, "extensionPoints").flatMap { children(it) }.filter { "$id.${it.getAttribute("name")}" == name }
    }.first()
    (extensionList as java.util.Collection<T>).toArray(java.lang.reflect.Array.newInstance(Class.forName(point.getAttribute("interface")), 0) as Array<T>)
  } catch (e: ClassNotFoundException) { throw IllegalStateException(e) }

  companion object {
    private val instances = ConcurrentHashMap<String, Any>()
    @JvmStatic fun <T> create(name: String) = ExtensionPointName<T>(name)

    fun pluginXmlRoots(): List<Element> = try {
      ExtensionPointName::class.java.classLoader.getResources("META-INF/plugin.xml").toList()
        .map { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it.openStream()).documentElement }
    } catch (e: Exception) { throw IllegalStateException("Cannot read plugin.xml", e) }

    fun children(n: Node, tagName: String? = null) =
      generateSequence(n.firstChild) { it.nextSibling }.filterIsInstance<Element>().filter { tagName == null || it.tagName == tagName }.toList()

    // one object per class, made outside the map update since a constructor may look up extensions itself
    fun instance(className: String): Any {
      if (!instances.containsKey(className)) instances.putIfAbsent(className, instantiate(className))
      return instances[className]!!
    }

    private fun instantiate(className: String): Any = try {
      Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: InvocationTargetException) {
      if (e.cause is ExtensionNotApplicableException) ExtensionNotApplicableException::class.java else throw IllegalStateException(e.cause)
    } catch (e: ReflectiveOperationException) { throw IllegalStateException(e) }
  }
}
