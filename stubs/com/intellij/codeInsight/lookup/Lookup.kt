// Stand-in for the host IDE's completion variants.
package com.intellij.codeInsight.lookup

open class LookupElement internal constructor(val lookupString: String)

class LookupElementBuilder private constructor(lookupString: String) : LookupElement(lookupString) {
  companion object {
    @JvmStatic fun create(lookupString: String) = LookupElementBuilder(lookupString)
  }
}
