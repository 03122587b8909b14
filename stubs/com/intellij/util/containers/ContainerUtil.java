// Stand-in for the host IDE's collection helpers.
package com.intellij.util.containers;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class ContainerUtil {
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return collection.stream().<V>map(mapping).toList();
  }
}
