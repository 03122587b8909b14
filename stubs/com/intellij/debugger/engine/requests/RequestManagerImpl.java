// Stand-in for the host IDE's debugger request manager: keeps the handler of each JDI request.
package com.intellij.debugger.engine.requests;

import com.sun.jdi.request.EventRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManagerImpl {
  private final Map<EventRequest, Object> myRequestors = new ConcurrentHashMap<>();

  public void registerRequestInternal(Object requestor, EventRequest request) {
    if (requestor instanceof LocatableEventRequestor locatable && locatable.getSuspendPolicy().equals("SuspendNone")) {
      request.setSuspendPolicy(EventRequest.SUSPEND_NONE);
    }
    myRequestors.put(request, requestor);
  }

  public void enableRequest(EventRequest request) {
    request.enable();
  }

  public void deleteRequest(Object requestor) {
    myRequestors.entrySet().removeIf(entry -> {
      if (entry.getValue() != requestor) return false;
      entry.getKey().virtualMachine().eventRequestManager().deleteEventRequest(entry.getKey());
      return true;
    });
  }

  public Object findRequestor(EventRequest request) {
    return request == null ? null : myRequestors.get(request);
  }
}
