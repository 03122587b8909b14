// Stand-in for the host IDE's object helpers.
package com.intellij.util;

public final class ObjectUtils {
  public static <T> T notNull(T value, T defaultValue) { return value != null ? value : defaultValue; }
}
