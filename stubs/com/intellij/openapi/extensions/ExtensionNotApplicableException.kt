// Stand-in for the host IDE's signal that an extension does not apply and is skipped.
package com.intellij.openapi.extensions

class ExtensionNotApplicableException private constructor() : RuntimeException() {
  companion object {
    @JvmStatic fun create() = ExtensionNotApplicableException()
  }
}
