// Stand-in for the host IDE's facets of a module.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

import java.util.ArrayList;
import java.util.List;

public class FacetManager {
  final List<Facet<?>> myFacets = new ArrayList<>();

  FacetManager(Module module) {
  }

  public static FacetManager getInstance(Module module) {
    return module.getService(FacetManager.class);
  }

  public Facet<?>[] getAllFacets() {
    return myFacets.toArray(new Facet<?>[0]);
  }

  @SuppressWarnings("unchecked")
  public <F extends Facet<?>> List<F> getFacetsByType(FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    for (Facet<?> facet : myFacets) {
      if (facet.getTypeId() == typeId) result.add((F)facet);
    }
    return result;
  }

  public ModifiableFacetModel createModifiableModel() {
    return new ModifiableFacetModel(this);
  }
}
