// Stand-in for the host IDE's service container: one instance per service class and holder.
package com.intellij.openapi.components

import com.intellij.openapi.util.UserDataHolderBase

open class ComponentManager : UserDataHolderBase() {
  private val services = HashMap<Class<*>, Any>()

  // A service's constructor may take its holder.
  @Synchronized
  fun <T> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
    try {
      val withHolder = serviceClass.declaredConstructors.lastOrNull { it.parameterCount == 1 && it.parameterTypes[0].isInstance(this) }
      val c = withHolder ?: serviceClass.getDeclaredConstructor()
      c.isAccessible = true
      if (withHolder != null) c.newInstance(this) else c.newInstance()
    }
    catch (e: ReflectiveOperationException) {
      throw IllegalStateException(e)
    }
  })
}
