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

  public void removeFacet(Facet<?> facet) {
    myManager.myFacets.remove(facet);
  }

  public Facet<?>[] getAllFacets() {
    return myManager.getAllFacets();
  }

  public void commit() {
  }
}
