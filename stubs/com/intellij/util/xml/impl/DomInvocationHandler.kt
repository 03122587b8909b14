// Stand-in for the host IDE's DOM implementation: a proxy over a tag (null when absent) or its attribute. A getter
// reads the sub-tags (List), the attribute (GenericAttributeValue) or the first sub-tag it names.
package com.intellij.util.xml.impl

import com.intellij.psi.xml.XmlTag
import com.intellij.util.xml.ElementPresentation
import com.intellij.util.xml.GenericAttributeValue
import com.intellij.util.xml.reflect.DomGenericInfo
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.Locale

data class DomInvocationHandler(val type: Type, val tag: XmlTag?, val attribute: String?) : InvocationHandler {
  override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
    if (method.declaringClass == Any::class.java) return if (method.name == "equals") proxy === args!![0] else method.invoke(this, *args.orEmpty())
    val domInterface = proxy.javaClass.interfaces[0]
    val m = domInterface.getMethod(method.name, *method.parameterTypes)
    if (m.isDefault) return InvocationHandler.invokeDefault(proxy, m, *args.orEmpty())
    val text = if (tag == null) null else if (attribute != null) tag.getAttributeValue(attribute) else tag.value.trimmedText
    when (m.name) {
      "getXmlTag" -> return tag
      "getGenericInfo" -> return DomGenericInfo(domInterface)
      "getPresentation" -> return ElementPresentation(domInterface.simpleName.replace(UPPER, " "))
      "getStringValue" -> return text
      "getValue" -> return convert(text)
      "getXmlAttributeValue" -> return attribute?.let { tag?.getAttribute(it) }?.valueElement
    }
    val name = xmlName(m.name.substring(3))
    val type = m.genericReturnType
    if (m.returnType == List::class.java) {
      val element = (type as ParameterizedType).actualTypeArguments[0]
      // A list getter reads the sub-tags named after the getter with its last letter dropped
      // (getServlets: servlets, then servlet). The IDE derives this name from its naming rules or
      // an annotation.
      return if (tag == null) listOf() else tag.findSubTags(name.substring(0, name.length - 1)).map { create<Any>(element, it, null) }
    }
    if (GenericAttributeValue::class.java.isAssignableFrom(m.returnType)) return create(type, tag, name)
    return create(type, tag?.findSubTags(name)?.firstOrNull(), null)
  }

  // An enum value is the constant named after the text with "_" for "." (V2_4: "2.4").
  private fun convert(text: String?): Any? {
    val valueType = (type as ParameterizedType).actualTypeArguments[0]
    if (text == null || valueType !is Class<*> || !valueType.isEnum) return text
    return valueType.enumConstants.firstOrNull { (it as Enum<*>).name.endsWith("_" + text.replace('.', '_')) }
  }

  override fun toString() = "DomInvocationHandler[type=$type, tag=$tag, attribute=$attribute]"

  companion object {
    private val UPPER = Regex("(?<=.)(?=\\p{Upper})")

    @JvmStatic @Suppress("UNCHECKED_CAST")
    fun <T> create(type: Type, tag: XmlTag?, attribute: String?): T {
      val raw = (if (type is ParameterizedType) type.rawType else type) as Class<*>
      return Proxy.newProxyInstance(raw.classLoader, arrayOf(raw), DomInvocationHandler(type, tag, attribute)) as T
    }

    @JvmStatic fun xmlName(name: String) = name.replace(UPPER, "-").lowercase(Locale.getDefault())
  }
}
