package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.packaging.elements.PackagingElement;

/**
 * The layout element that copies a Java EE facet's resources (web roots, descriptors) into an artifact.
 */
public record JavaeeFacetResourcesPackagingElement(JavaeeFacet<?> facet) implements PackagingElement<Object> {
}
