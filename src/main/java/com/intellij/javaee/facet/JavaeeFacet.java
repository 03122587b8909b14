/*
 * Base for Java EE facets; it adds nothing to Facet and passes the type, module, name,
 * configuration and underlying facet straight to the superclass.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

public abstract class JavaeeFacet<C extends FacetConfiguration> extends Facet<C> {
  protected JavaeeFacet(FacetType<?, ?> facetType, Module module, String name, C configuration, Facet<?> underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }
}
