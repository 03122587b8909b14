// Stand-in for the host IDE's debug process: a JDI virtual machine and the loop handing its events to the requestors.
package com.intellij.debugger.engine

import com.intellij.debugger.engine.events.SuspendContextCommandImpl
import com.intellij.debugger.engine.requests.LocatableEventRequestor
import com.intellij.debugger.engine.requests.RequestManagerImpl
import com.intellij.debugger.requests.ClassPrepareRequestor
import com.sun.jdi.VMDisconnectedException
import com.sun.jdi.VirtualMachine
import com.sun.jdi.event.ClassPrepareEvent
import com.sun.jdi.event.LocatableEvent

class DebugProcess(val virtualMachine: VirtualMachine) {
  val requestsManager = RequestManagerImpl()

  // runs until the debuggee ends
  @Throws(Exception::class)
  fun run() {
    try {
      while (true) {
        val events = virtualMachine.eventQueue().remove()
        for (event in events) {
          val requestor = requestsManager.findRequestor(event.request())
          if (requestor is ClassPrepareRequestor && event is ClassPrepareEvent) requestor.processClassPrepare(this, event.referenceType())
          if (requestor is LocatableEventRequestor && event is LocatableEvent) requestor.processLocatableEvent(SuspendContextCommandImpl(), event)
        }
        events.resume()
      }
    }
    catch (ignored: VMDisconnectedException) {
    }
  }
}
