// Stand-in for the host IDE's context of a facet settings editor.
package com.intellij.facet.ui;

import com.intellij.facet.Facet;

public class FacetEditorContext {
  private final Facet<?> myFacet;

  public FacetEditorContext(Facet<?> facet) {
    myFacet = facet;
  }

  public Facet<?> getFacet() {
    return myFacet;
  }
}
