// Stand-in for the host IDE's facet editing model; it edits the module's facets directly.
package com.intellij.facet;

public class ModifiableFacetModel {
  private final FacetManager myManager;

  ModifiableFacetModel(FacetManager manager) {
    myManager = manager;
  }

  public void addFacet(Facet<?> facet) {
    myManager.myFacets.add(facet);
    facet.initFacet();
  }

  public void addFacet(Facet<?> facet, String externalSource) { addFacet(facet); }
  public <F extends Facet<?>> java.util.Collection<F> getFacetsByType(FacetTypeId<F> typeId) { return myManager.getFacetsByType(typeId); }

  public void removeFacet(Facet<?> facet) {
    myManager.myFacets.remove(facet);
  }

  public Facet<?>[] getAllFacets() {
    return myManager.getAllFacets();
  }

  public void commit() {
  }
}
