/*
 * Looks up texts in messages.WebBundle by key and fills their placeholders with MessageFormat; a
 * missing key makes ResourceBundle throw MissingResourceException.
 */
package com.intellij.javaee.web;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class WebBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.WebBundle");

  private WebBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object @NotNull ... params) {
    return MessageFormat.format(BUNDLE.getString(key), params);
  }
}
