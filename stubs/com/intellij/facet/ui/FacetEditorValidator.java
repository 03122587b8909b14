// Stand-in for the host IDE's base of facet settings checks.
package com.intellij.facet.ui;

public abstract class FacetEditorValidator {
  public abstract ValidationResult check();
}
