// Stand-in for the host IDE's patterns: conditions on an element and its parents.
package com.intellij.patterns

import com.intellij.psi.PsiElement
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlAttributeValue
import com.intellij.psi.xml.XmlTag

class ElementPattern<T> internal constructor(private val condition: (Any?) -> Boolean) {
  fun accepts(o: Any?) = condition(o)
  fun withParent(parent: ElementPattern<*>) = ElementPattern<T> { accepts(it) && parent.accepts((it as PsiElement).parent) }
  fun withLocalName(name: String) = ElementPattern<T> { accepts(it) && (it as XmlTag).name.replaceFirst(Regex(".*:"), "") == name }
}

object XmlPatterns {
  @JvmStatic fun xmlAttributeValue(attribute: ElementPattern<XmlAttribute>) = ElementPattern<XmlAttributeValue> { it is XmlAttributeValue }.withParent(attribute)
  @JvmStatic fun xmlAttribute(name: String) = ElementPattern<XmlAttribute> { it is XmlAttribute && it.name == name }
  @JvmStatic fun xmlTag() = ElementPattern<XmlTag> { it is XmlTag }
}
