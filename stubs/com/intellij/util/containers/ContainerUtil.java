// Stand-in for the host IDE's collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ContainerUtil {
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return collection.stream().<V>map(mapping).toList();
  }

  public static <T> T find(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T item : iterable) {
      if (condition.test(item)) return item;
    }
    return null;
  }

  @SafeVarargs
  public static <T> void addAll(Collection<? super T> collection, T... elements) {
    Collections.addAll(collection, elements);
  }

  public static <T> void addIfNotNull(Collection<? super T> collection, T element) { if (element != null) collection.add(element); }
  public static boolean isEmpty(Collection<?> collection) { return collection == null || collection.isEmpty(); }
  @SafeVarargs
  public static <T> Set<T> newHashSet(T... elements) { return new HashSet<>(Arrays.asList(elements)); }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return collection.stream().<V>map(mapping).filter(Objects::nonNull).collect(Collectors.toList());
  }

  public static <T> List<T> filter(Collection<? extends T> collection, Condition<? super T> condition) {
    return collection.stream().<T>map(item -> item).filter(condition::value).toList();
  }

  public static <T> List<T> filter(T[] array, Condition<? super T> condition) {
    return filter(Arrays.asList(array), condition);
  }
}
