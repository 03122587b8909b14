// Stand-in for the host IDE's facet settings editor: context, tabs and checks.
package com.intellij.facet.ui

import com.intellij.facet.Facet
import javax.swing.JComponent

class FacetEditorContext(val facet: Facet<*>)

abstract class FacetEditorTab {
  abstract val displayName: String
  abstract fun createComponent(): JComponent
  abstract val isModified: Boolean
  open fun apply() {}
  open fun reset() {}
}

abstract class FacetEditorValidator {
  abstract fun check(): ValidationResult
}

class FacetValidatorsManager {
  private val validators = ArrayList<FacetEditorValidator>()

  fun registerValidator(validator: FacetEditorValidator) {
    validators.add(validator)
  }

  /**
   * Returns the first failing result or OK, unlike the platform's validate, which returns nothing.
   */
  fun validate(): ValidationResult = validators.firstNotNullOfOrNull { v -> v.check().takeIf { !it.isOk } } ?: ValidationResult.OK
}

class ValidationResult(val errorMessage: String?) {
  val isOk get() = errorMessage == null

  companion object {
    @JvmField val OK = ValidationResult(null)
  }
}
