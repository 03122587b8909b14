// Stand-in for the host IDE's shared empty arrays.
package com.intellij.util;

public class ArrayUtilRt {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final java.io.File[] EMPTY_FILE_ARRAY = new java.io.File[0];
}
