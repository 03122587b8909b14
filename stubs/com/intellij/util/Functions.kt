// Stand-in for the host IDE's function types, visitor callback (false stops the walk), array, path and null helpers, class path builder (ordered, no repeats), small list.
package com.intellij.util

import java.io.File

fun interface Function<Param, Result> {
  fun `fun`(param: Param): Result
}

fun interface PairFunction<Arg1, Arg2, Result> {
  fun `fun`(arg1: Arg1, arg2: Arg2): Result
}

object ArrayUtil {
  @JvmStatic fun toObjectArray(collection: Collection<*>): Array<Any?> = collection.toTypedArray()
}

object ArrayUtilRt {
  @JvmField val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)
  @JvmField val EMPTY_FILE_ARRAY = arrayOfNulls<File>(0)
}

class PathsList {
  private val paths = LinkedHashSet<String>()
  fun add(path: String) { paths.add(path) }
  fun addAllFiles(files: Collection<File>) = files.forEach { add(it.absolutePath) }
  val pathsString get() = paths.joinToString(File.pathSeparator)
}

object PathUtil {
  @JvmStatic fun getLocalPath(path: String) = File(path.replace(Regex("!/.*"), "")).path
  /**
   * Returns the raw URL path (spaces as %20), not a decoded file path.
   */
  @JvmStatic fun getJarPathForClass(aClass: Class<*>) = aClass.protectionDomain.codeSource.location.path
}

object ObjectUtils { @JvmStatic fun <T> notNull(value: T?, defaultValue: T) = value ?: defaultValue }

fun interface Processor<T> { fun process(t: T): Boolean }

class SmartList<E> : ArrayList<E>()
