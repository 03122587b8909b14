// Stand-in for the host IDE's logger.
package com.intellij.openapi.diagnostic

class Logger private constructor(name: String) {
  private val log = System.getLogger(name)
  fun info(t: Throwable) = log.log(System.Logger.Level.INFO, t.message, t)
  fun assertTrue(value: Boolean, message: String?) = value.also { if (!it) log.log(System.Logger.Level.ERROR, message) }
  companion object { @JvmStatic fun getInstance(aClass: Class<*>) = Logger(aClass.name) }
}
