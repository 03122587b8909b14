// Stand-in for the host IDE's debugger helpers: line lookups run directly on JDI.
package com.intellij.debugger.impl;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import java.util.List;

public class DebuggerUtilsAsync {
  public static List<Location> locationsOfLineSync(ReferenceType type, int line) throws AbsentInformationException {
    return type.locationsOfLine(line);
  }

  public static List<Location> locationsOfLineSync(ReferenceType type, String stratum, String sourceName, int line)
    throws AbsentInformationException {
    return type.locationsOfLine(stratum, sourceName, line);
  }
}
