// Stand-in for the host IDE's paths recognised in values, and the providers of references in them.
package com.intellij.openapi.paths

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import java.util.function.Function
import javax.swing.Icon

/**
 * Both arguments are dropped here; the IDE's class keeps the path and icon.
 */
open class PathReference(path: String, icon: Function<PathReference, Icon?>) {
  companion object {
    @JvmField val NULL_ICON = Function<PathReference, Icon?> { null }
  }
}

abstract class PathReferenceProviderBase {
  abstract fun getPathReference(path: String, element: PsiElement): PathReference?
  abstract fun createReferences(element: PsiElement, offset: Int, text: String, references: MutableList<in PsiReference>, soft: Boolean): Boolean
}
