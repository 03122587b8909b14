// Stand-in for the host IDE's DOM: typed views of XML files; the root tag is named after the DOM interface (WebApp:
// web-app).
package com.intellij.util.xml

import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlAttributeValue
import com.intellij.psi.xml.XmlFile
import com.intellij.psi.xml.XmlTag
import com.intellij.util.xml.impl.DomInvocationHandler
import com.intellij.util.xml.reflect.DomGenericInfo
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

interface DomElement {
  val xmlTag: XmlTag?
  val genericInfo: DomGenericInfo
  val presentation: ElementPresentation
}

interface GenericValue<T> {
  val value: T
  val stringValue: String?
}

interface GenericDomValue<T> : DomElement, GenericValue<T>

interface GenericAttributeValue<T> : GenericDomValue<T> {
  val xmlAttributeValue: XmlAttributeValue?
}

class DomFileElement<T : DomElement> internal constructor(val rootElement: T)

class ElementPresentation(val elementName: String)

class DomManager {
  /**
   * A new root proxy is made on every call, and no file description has to be registered, unlike
   * the IDE's manager.
   */
  fun <T : DomElement> getFileElement(file: XmlFile, domClass: Class<T>): DomFileElement<T>? {
    val root = file.rootTag
    return if (root == null || root.name != DomInvocationHandler.xmlName(domClass.simpleName)) null
      else DomFileElement(DomInvocationHandler.create(domClass, root, null))
  }
  companion object {
    @JvmStatic fun getDomManager(project: Project): DomManager = project.getService(DomManager::class.java)
  }
}

object DomUtil {
  @JvmStatic fun isGenericValueType(type: Type) =
    GenericDomValue::class.java.isAssignableFrom((if (type is ParameterizedType) type.rawType else type) as Class<*>)
}
