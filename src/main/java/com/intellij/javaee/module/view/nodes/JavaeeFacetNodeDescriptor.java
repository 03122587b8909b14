/*
 * Holds the data key under which a view node's Java EE facet is passed; the class cannot be
 * instantiated.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.actionSystem.DataKey;

public final class JavaeeFacetNodeDescriptor {
  public static final DataKey<JavaeeFacet<?>> FACET_NODE_KEY = DataKey.create("javaee.facet.node");

  private JavaeeFacetNodeDescriptor() {
  }
}
