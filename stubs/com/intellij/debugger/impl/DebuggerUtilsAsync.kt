// Stand-in for the host IDE's debugger helpers: line lookups run directly on JDI.
package com.intellij.debugger.impl

import com.sun.jdi.AbsentInformationException
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType

object DebuggerUtilsAsync {
  @JvmStatic @Throws(AbsentInformationException::class)
  fun locationsOfLineSync(type: ReferenceType, line: Int): List<Location> = type.locationsOfLine(line)

  @JvmStatic @Throws(AbsentInformationException::class)
  fun locationsOfLineSync(type: ReferenceType, stratum: String?, sourceName: String?, line: Int): List<Location> =
    type.locationsOfLine(stratum, sourceName, line)
}
