/*
 * Exposes the listener class value of a listener model element.
 */
package com.intellij.javaee.model;

import com.intellij.util.xml.GenericValue;

public interface CommonListener {
  GenericValue<String> getListenerClass();
}
