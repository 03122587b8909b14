// Stand-in for the host IDE's debugger position manager: maps JVM locations to source positions and back.
package com.intellij.debugger;

import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.ClassPrepareRequest;

import java.util.List;

public interface PositionManager {
  SourcePosition getSourcePosition(Location location);

  List<Location> locationsOfLine(ReferenceType type, SourcePosition position);

  ClassPrepareRequest createPrepareRequest(ClassPrepareRequestor requestor, SourcePosition position);
}
