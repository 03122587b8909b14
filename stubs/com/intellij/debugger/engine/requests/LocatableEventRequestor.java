// Stand-in for the host IDE's debugger handler of events at a location.
package com.intellij.debugger.engine.requests;

import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.sun.jdi.event.LocatableEvent;

public interface LocatableEventRequestor {
  String getSuspendPolicy();

  boolean processLocatableEvent(SuspendContextCommandImpl action, LocatableEvent event) throws EventProcessingException;

  class EventProcessingException extends Exception {
  }
}
