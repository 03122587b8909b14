// Stand-in for the host IDE's debug process: a JDI virtual machine and the loop handing its events to the requestors.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.engine.requests.LocatableEventRequestor;
import com.intellij.debugger.engine.requests.RequestManagerImpl;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;

public class DebugProcess {
  private final VirtualMachine myVirtualMachine;
  private final RequestManagerImpl myRequestManager = new RequestManagerImpl();

  public DebugProcess(VirtualMachine virtualMachine) {
    myVirtualMachine = virtualMachine;
  }

  public VirtualMachine getVirtualMachine() {
    return myVirtualMachine;
  }

  public RequestManagerImpl getRequestsManager() {
    return myRequestManager;
  }

  // runs until the debuggee ends
  public void run() throws Exception {
    try {
      while (true) {
        EventSet events = myVirtualMachine.eventQueue().remove();
        for (Event event : events) {
          Object requestor = myRequestManager.findRequestor(event.request());
          if (requestor instanceof ClassPrepareRequestor r && event instanceof ClassPrepareEvent e) r.processClassPrepare(this, e.referenceType());
          if (requestor instanceof LocatableEventRequestor r && event instanceof LocatableEvent e) r.processLocatableEvent(new SuspendContextCommandImpl(), e);
        }
        events.resume();
      }
    }
    catch (VMDisconnectedException ignored) {
    }
  }
}
