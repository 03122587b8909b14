// Stand-in for the host IDE's holder of a facet editor's checks.
package com.intellij.facet.ui;

import java.util.ArrayList;
import java.util.List;

public class FacetValidatorsManager {
  private final List<FacetEditorValidator> myValidators = new ArrayList<>();

  public void registerValidator(FacetEditorValidator validator) {
    myValidators.add(validator);
  }

  public ValidationResult validate() {
    for (FacetEditorValidator validator : myValidators) {
      ValidationResult result = validator.check();
      if (!result.isOk()) return result;
    }
    return ValidationResult.OK;
  }
}
