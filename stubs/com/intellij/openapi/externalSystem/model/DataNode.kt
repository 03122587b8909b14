// Stand-in for the host IDE's imported external data: typed keys and the nodes holding the data.
package com.intellij.openapi.externalSystem.model

class Key<T> {
  companion object {
    /**
     * Both arguments are ignored here, so each call gives a distinct key, unlike the IDE's key,
     * which keeps the data class.
     */
    @JvmStatic fun <T> create(dataClass: Class<T>, processingWeight: Int) = Key<T>()
  }
}

class DataNode<T>(val key: Key<T>?, val data: T, val parent: DataNode<*>?)
