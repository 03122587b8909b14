// Stand-in for the host IDE's array helpers.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtil {
  public static Object[] toObjectArray(Collection<?> collection) { return collection.toArray(); }
}
