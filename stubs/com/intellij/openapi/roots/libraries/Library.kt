// Stand-in for the host IDE's library: a name and its class roots.
package com.intellij.openapi.roots.libraries

import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.vfs.VirtualFile

class Library(val name: String?, private vararg val classes: VirtualFile) {
  /**
   * The root type is ignored here; every call gives the class roots.
   */
  fun getFiles(type: OrderRootType): Array<out VirtualFile> = classes.clone()
}
