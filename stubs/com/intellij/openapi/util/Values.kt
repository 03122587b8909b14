// Stand-in for the host IDE's small value types: pairs, text ranges (end exclusive), user data and its keys, null-safe comparison, predicates.
package com.intellij.openapi.util

import java.util.concurrent.ConcurrentHashMap

annotation class NlsSafe

/**
 * Has no equals or hashCode, so pairs compare by identity, unlike the platform's Pair.
 */
class Pair<A, B>(@JvmField val first: A, @JvmField val second: B) {
  companion object {
    @JvmStatic fun <A, B> create(first: A, second: B) = Pair(first, second)
  }
}

/**
 * Nothing checks that the start is at most the end, which the platform's TextRange enforces.
 */
class TextRange(val startOffset: Int, val endOffset: Int) {
  val isEmpty get() = startOffset >= endOffset
  fun shiftRight(delta: Int) = TextRange(startOffset + delta, endOffset + delta)
  fun substring(text: String) = text.substring(startOffset, endOffset)
  fun replace(text: String, replacement: String) = text.substring(0, startOffset) + replacement + text.substring(endOffset)
}

open class UserDataHolderBase {
  private val userData = ConcurrentHashMap<Key<*>, Any>()
  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>) = userData[key] as T?
  fun <T> putUserData(key: Key<T>, value: T?) { if (value == null) userData.remove(key) else userData[key] = value }
}

object Comparing {
  @JvmStatic fun equal(a: Any?, b: Any?) = a == b
}

fun interface Condition<T> { fun value(t: T): Boolean }

object Conditions { @JvmStatic fun <T> not(condition: Condition<T>) = Condition<T> { !condition.value(it) } }

class Key<T> private constructor(private val name: String) {
  init { keys[name] = this }
  override fun toString() = name
  companion object {
    private val keys = ConcurrentHashMap<String, Key<*>>()
    @JvmStatic fun findKeyByName(name: String) = keys[name]
    @JvmStatic fun <T> create(name: String) = Key<T>(name)
  }
}
