// Stand-in for the host IDE's debugger positions (a file and a zero-based line) and the manager mapping JVM locations to them and back.
package com.intellij.debugger

import com.intellij.debugger.requests.ClassPrepareRequestor
import com.intellij.psi.PsiFile
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType
import com.sun.jdi.request.ClassPrepareRequest

class SourcePosition private constructor(val file: PsiFile, val line: Int) {
  companion object {
    @JvmStatic fun createFromLine(file: PsiFile, line: Int) = SourcePosition(file, line)
  }
}

interface PositionManager {
  fun getSourcePosition(location: Location?): SourcePosition?

  fun locationsOfLine(type: ReferenceType, position: SourcePosition): List<Location>

  fun createPrepareRequest(requestor: ClassPrepareRequestor, position: SourcePosition): ClassPrepareRequest?
}
