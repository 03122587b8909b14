// Stand-in for the host IDE's string helpers.
package com.intellij.openapi.util.text

object StringUtil {
  @JvmStatic fun isNotEmpty(s: String?) = !s.isNullOrEmpty()
  @JvmStatic fun trimEnd(s: String, suffix: String) = s.removeSuffix(suffix)
  @JvmStatic fun join(strings: Array<String>, separator: String) = strings.joinToString(separator)
}
