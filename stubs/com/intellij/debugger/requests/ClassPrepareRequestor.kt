// Stand-in for the host IDE's debugger handler of prepared classes.
package com.intellij.debugger.requests

import com.intellij.debugger.engine.DebugProcess
import com.sun.jdi.ReferenceType

interface ClassPrepareRequestor {
  fun processClassPrepare(debugProcess: DebugProcess, referenceType: ReferenceType)
}
