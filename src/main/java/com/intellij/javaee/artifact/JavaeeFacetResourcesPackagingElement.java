package com.intellij.javaee.artifact;

import com.intellij.packaging.elements.PackagingElement;

/**
 * The layout element that copies a Java EE facet's resources (web roots, descriptors) into an artifact; it names the
 * facet, so a facet made anew under the same name and module has the same element.
 */
public record JavaeeFacetResourcesPackagingElement(String moduleName, String facetName) implements PackagingElement<Object> {
  @Override
  public String toString() {
    // For a facet named web in module app this gives: 'web' (app) facet resources.
    return "'" + facetName + "' (" + moduleName + ") facet resources";
  }
}
