// Stand-in for the host IDE's file filters.
package com.intellij.openapi.util.io

import java.io.FileFilter

object FileFilters { @JvmStatic fun filesWithExtension(extension: String) = FileFilter { it.isFile && it.name.endsWith(".$extension") } }
