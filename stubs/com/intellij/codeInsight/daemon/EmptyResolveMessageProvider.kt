// Stand-in for the host IDE's message for a reference that resolves to nothing.
package com.intellij.codeInsight.daemon

interface EmptyResolveMessageProvider {
  val unresolvedMessagePattern: String
}
