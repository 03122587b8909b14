// Stand-in for the host IDE's DOM editor panels and the controls that edit DOM values and collections.
package com.intellij.util.xml.ui

import com.intellij.ui.components.JBScrollPane
import com.intellij.util.xml.DomElement
import com.intellij.util.xml.GenericDomValue
import com.intellij.util.xml.reflect.DomCollectionChildDescription
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTextField

abstract class AbstractDomElementComponent protected constructor(val domElement: DomElement?) {
  private val controls = ArrayList<DomUIControl>()
  abstract val component: JComponent
  protected fun addComponent(control: DomUIControl) { controls.add(control) }

  companion object {
    @JvmStatic protected fun setEnabled(component: Component, enabled: Boolean) {
      component.isEnabled = enabled
      if (component is JComponent) for (child in component.components) setEnabled(child, enabled)
    }
  }
}

class DomUIControl internal constructor(val component: JComponent)

class DomUIFactory {
  /**
   * This stub only lists each child's tag text, with markup replaced by spaces, in a read-only
   * list, and gives no way to edit the collection as the platform control does.
   */
  fun createCollectionControl(element: DomElement, description: DomCollectionChildDescription) = DomUIControl(JBScrollPane().apply {
    setViewportView(JList<Any>(description.getValues<DomElement>(element).map<DomElement, Any> {
      it.xmlTag!!.text.replace(Regex("<[^>]*>"), " ").trim { c -> c <= ' ' }
    }.toTypedArray()))
  })

  companion object {
    private val ourInstance = DomUIFactory()
    @JvmStatic fun getDomUIFactory() = ourInstance
    @JvmStatic fun createControl(value: GenericDomValue<*>) = DomUIControl(JTextField(value.stringValue))
  }
}
