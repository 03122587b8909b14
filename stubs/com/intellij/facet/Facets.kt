// Stand-in for the host IDE's facets: facet, its type and settings, and the facets of a module.
package com.intellij.facet

import com.intellij.facet.ui.FacetEditorContext
import com.intellij.facet.ui.FacetEditorTab
import com.intellij.facet.ui.FacetValidatorsManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.UserDataHolderBase

open class Facet<C : FacetConfiguration>(val type: FacetType<*, *>, val module: Module, val name: String, val configuration: C,
                                         val underlyingFacet: Facet<*>?) : UserDataHolderBase() {
  val typeId: FacetTypeId<*> get() = type.id
  open fun initFacet() {}
  override fun toString() = name
}

interface FacetConfiguration {
  fun createEditorTabs(editorContext: FacetEditorContext, validatorsManager: FacetValidatorsManager): Array<FacetEditorTab>
}

abstract class FacetType<F : Facet<C>, C : FacetConfiguration> protected constructor(val id: FacetTypeId<F>, val stringId: String,
                                                                                     open val presentableName: String) {
  abstract fun createDefaultConfiguration(): C
  abstract fun createFacet(module: Module, name: String, configuration: C, underlyingFacet: Facet<*>?): F

  companion object {
    @JvmField val EP_NAME: ExtensionPointName<FacetType<*, *>> = ExtensionPointName.create("com.intellij.facetType")
  }
}

class FacetTypeId<F : Facet<*>>(private val id: String) {
  override fun toString() = id
}

class FacetManager internal constructor(module: Module) {
  internal val myFacets: MutableList<Facet<*>> = ArrayList()
  val allFacets: Array<Facet<*>> get() = myFacets.toTypedArray()

  @Suppress("UNCHECKED_CAST")
  fun <F : Facet<*>> getFacetsByType(typeId: FacetTypeId<F>): List<F> = myFacets.filter { it.typeId === typeId } as List<F>

  fun createModifiableModel() = ModifiableFacetModel(this)

  companion object {
    @JvmStatic fun getInstance(module: Module): FacetManager = module.getService(FacetManager::class.java)
  }
}

class ModifiableFacetModel internal constructor(private val m: FacetManager) {
  /**
   * Unlike the platform model, which applies changes only on commit, this adds to the module's
   * facets and calls initFacet immediately.
   */
  fun addFacet(facet: Facet<*>) { m.myFacets.add(facet); facet.initFacet() }
  /**
   * externalSource is ignored.
   */
  fun addFacet(facet: Facet<*>, externalSource: String?) = addFacet(facet)
  fun <F : Facet<*>> getFacetsByType(typeId: FacetTypeId<F>): Collection<F> = m.getFacetsByType(typeId)
  /**
   * Removal also takes effect immediately, with no commit.
   */
  fun removeFacet(facet: Facet<*>) { m.myFacets.remove(facet) }
  val allFacets get() = m.allFacets
}
