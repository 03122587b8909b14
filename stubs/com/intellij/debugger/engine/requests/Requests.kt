// Stand-in for the host IDE's debugger requests: the handler of events at a location, and the manager keeping the handler of each JDI request.
package com.intellij.debugger.engine.requests

import com.intellij.debugger.engine.events.SuspendContextCommandImpl
import com.sun.jdi.event.LocatableEvent
import com.sun.jdi.request.EventRequest
import java.util.concurrent.ConcurrentHashMap

interface LocatableEventRequestor {
  val suspendPolicy: String

  @Throws(EventProcessingException::class)
  fun processLocatableEvent(action: SuspendContextCommandImpl, event: LocatableEvent): Boolean

  class EventProcessingException : Exception()
}

class RequestManagerImpl {
  private val requestors = ConcurrentHashMap<EventRequest, Any>()

  fun registerRequestInternal(requestor: Any, request: EventRequest) {
    // Only SuspendNone is mapped here; other policies keep JDI's default, suspend all.
    if (requestor is LocatableEventRequestor && requestor.suspendPolicy == "SuspendNone") request.setSuspendPolicy(EventRequest.SUSPEND_NONE)
    requestors[request] = requestor
  }

  fun enableRequest(request: EventRequest) = request.enable()

  fun deleteRequest(requestor: Any?) {
    requestors.entries.removeIf { (request, r) ->
      (r === requestor).also { if (it) request.virtualMachine().eventRequestManager().deleteEventRequest(request) }
    }
  }

  fun findRequestor(request: EventRequest?): Any? = request?.let { requestors[it] }
}
