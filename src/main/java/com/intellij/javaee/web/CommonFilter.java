/*
 * Exposes the name value of a filter model element.
 */
package com.intellij.javaee.web;

import com.intellij.util.xml.GenericValue;

public interface CommonFilter {
  GenericValue<String> getFilterName();
}
