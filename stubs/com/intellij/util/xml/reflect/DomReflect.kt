// Stand-in for the host IDE's description of a DOM interface: one child per getter, by getter name.
package com.intellij.util.xml.reflect

import com.intellij.util.xml.DomElement
import com.intellij.util.xml.GenericAttributeValue
import java.lang.reflect.Method
import java.lang.reflect.Type

class DomGenericInfo(private val domInterface: Class<*>) {
  val childrenDescriptions: List<AbstractDomChildrenDescription> get() =
    domInterface.declaredMethods.filter { !it.isDefault }.sortedBy { it.name }.map {
      val type = it.returnType
      if (type == List::class.java) DomCollectionChildDescription(it)
      else if (DomElement::class.java.isAssignableFrom(type) && !GenericAttributeValue::class.java.isAssignableFrom(type)) DomFixedChildDescription(it)
      else AbstractDomChildrenDescription(it)
    }
}

open class AbstractDomChildrenDescription internal constructor(internal val getter: Method) {
  val type: Type get() = getter.genericReturnType

  @Suppress("UNCHECKED_CAST")
  fun <T : DomElement> getValues(parent: DomElement): List<T> =
    try { getter.invoke(parent).let { if (it is List<*>) it as List<T> else listOf(it as T) } }
    catch (e: ReflectiveOperationException) { throw IllegalStateException(e) }
}

class DomCollectionChildDescription internal constructor(getter: Method) : AbstractDomChildrenDescription(getter)

class DomFixedChildDescription internal constructor(getter: Method) : AbstractDomChildrenDescription(getter) {
  fun getCommonPresentableName(parent: DomElement) = getter.name.substring(3).replace(Regex("(?<=.)(?=\\p{Upper})"), " ")
}
