// Stand-in for the host IDE's cached values (the stand-in PSI is never modified, so the first result stays) and its
// splitting of a string into ranges.
@file:JvmName("PartiallyKnownStringKt")
package com.intellij.psi.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import java.util.function.BiFunction
import java.util.function.BiPredicate

class CachedValue<T> internal constructor(private val provider: CachedValueProvider<T>) {
  private var result: CachedValueProvider.Result<T>? = null
  val value: T get() = (result ?: provider.compute().also { result = it }).value
}

fun interface CachedValueProvider<T> {
  fun compute(): Result<T>
  data class Result<T>(val value: T) {
    companion object {
      /**
       * The dependencies are dropped, so nothing invalidates the value. In the IDE, a change to
       * any of them drops the cached result.
       */
      @JvmStatic fun <T> create(value: T, vararg dependencies: Any?) = Result(value)
    }
  }
}

class CachedValuesManager {
  fun <T> createCachedValue(provider: CachedValueProvider<T>) = CachedValue(provider)
  companion object {
    @JvmStatic fun getManager(project: Project): CachedValuesManager = project.getService(CachedValuesManager::class.java)
  }
}

class PsiModificationTracker {
  companion object {
    @JvmField val MODIFICATION_COUNT = Any()
  }
}

fun splitToTextRanges(text: String, separator: String, splitType: BiFunction<String, String, BiPredicate<Int, Int>>): List<TextRange> {
  val ranges = ArrayList<TextRange>()
  var last = 0
  var i = text.indexOf(separator)
  while (i >= 0) {
    if (splitType.apply(text, separator).test(last, i)) {
      ranges.add(TextRange(last, i))
      last = i + separator.length
    }
    i = text.indexOf(separator, i + 1)
  }
  ranges.add(TextRange(last, text.length))
  return ranges
}
