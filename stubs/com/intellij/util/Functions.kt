// Stand-in for the host IDE's function types and array helpers.
package com.intellij.util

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
  @JvmField val EMPTY_FILE_ARRAY = arrayOfNulls<java.io.File>(0)
}
