// Stand-in for the host IDE's signal that an extension does not apply and is skipped.
package com.intellij.openapi.extensions;

public final class ExtensionNotApplicableException extends RuntimeException {
  private ExtensionNotApplicableException() {
  }

  public static ExtensionNotApplicableException create() {
    return new ExtensionNotApplicableException();
  }
}
