// Stand-in for the host IDE's predicate helpers.
package com.intellij.openapi.util;

public final class Conditions {
  public static <T> Condition<T> not(Condition<T> condition) { return t -> !condition.value(t); }
}
