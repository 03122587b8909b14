// Stand-in for the host IDE's collection helpers.
package com.intellij.util.containers

import com.intellij.openapi.util.Condition
import java.util.function.Function
import java.util.function.Predicate

object ContainerUtil {
  @JvmStatic fun <T, V> map(collection: Collection<T>, mapping: Function<in T, out V>): List<V> = collection.stream().map(mapping).toList()
  @JvmStatic fun <T> find(iterable: Iterable<T>, condition: Predicate<in T>) = iterable.firstOrNull { condition.test(it) }
  @JvmStatic fun <T> addAll(collection: MutableCollection<in T>, vararg elements: T) { collection.addAll(elements) }
  @JvmStatic fun <T> addIfNotNull(collection: MutableCollection<in T>, element: T?) { if (element != null) collection.add(element) }
  @JvmStatic fun isEmpty(collection: Collection<*>?) = collection.isNullOrEmpty()
  @JvmStatic fun <T> newHashSet(vararg elements: T): Set<T> = HashSet(elements.asList())
  @JvmStatic fun <T, V> mapNotNull(collection: Collection<T>, mapping: Function<in T, out V?>) = collection.mapNotNull { mapping.apply(it) }
  @JvmStatic fun <T> filter(collection: Collection<T>, condition: Condition<in T>): List<T> = collection.stream().filter { condition.value(it) }.toList()
  @JvmStatic fun <T> filter(array: Array<out T>, condition: Condition<in T>) = filter(array.asList(), condition)
}
