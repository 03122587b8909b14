/*
 * A JSP debugger position manager that remaps lines and source files for compiled JSP classes,
 * using mapping arrays it reads from the debuggee through JDI. The line and file mapping fields
 * each hold an outer array of per-stratum String arrays. Row 1 of the line mapping turns a
 * generated line into a JSP line. Row 0 of the line mapping turns a generated line into an index
 * into row 0 of the file mapping, which holds source paths. getLineNumber and
 * getRelativeSourcePathByLocation translate from a location, getLocationsOfLine searches row 1 for
 * the requested JSP line, and getRelativeSourePathsByType lists the mapped paths. Where a mapping
 * is absent, each of these falls back to the superclass. onClassPrepare defers class-prepare
 * handling for uninitialized classes that have the source location field until their first method
 * exit.
 */
package com.intellij.javaee.web.debugger.engine;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.engine.requests.LocatableEventRequestor;
import com.intellij.debugger.engine.requests.RequestManagerImpl;
import com.intellij.debugger.impl.DebuggerUtilsAsync;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.javaee.facet.JavaeeFacet;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.MethodExitRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PositionManagerWithWebSphereSpecificJSPLineMappingCorrection extends DefaultJSPPositionManager {
  /**
   * The value of this field is never read; its presence only marks a class in onClassPrepare.
   */
  @NonNls
  private static final String SOURCE_LOCATION_FIELD = "_jspx_debug_jspSourceLocation";

  @NonNls
  private static final String FILE_MAPPING_FIELD = "_jspx_debug_FileMapping";

  @NonNls
  private static final String LINE_MAPPING_FIELD = "_jspx_debug_LineMapping";

  public PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(DebugProcess debugProcess, JavaeeFacet javaeeFacet[]) {
    super(debugProcess, javaeeFacet);
  }

  @Override
  protected int getLineNumber(final Location location) {
    int lineNumber = super.getLineNumber(location);
    try {
      ArrayReference index2LineArray = getIndex2LineArray(location.declaringType(), 1);
      if (index2LineArray == null) return lineNumber;

      Value value = index2LineArray.getValue(lineNumber);
      // Null or non-string entries keep the uncorrected line.
      if (!(value instanceof StringReference)) {
        return lineNumber;
      }

      return Integer.parseInt(((StringReference)value).value());
    }
    catch (Exception e) {
      // An index out of range or a non-numeric entry also ends here, returning the uncorrected
      // line.
      return lineNumber;
    }
  }

  /**
   * Reads the static field from the class and returns the row at stratumId. It returns null when
   * the field is missing, is not an array, or when that row is not an array.
   */
  private static @Nullable ArrayReference getIndex2LineArray(ReferenceType referenceType, int stratumId) {
    Value lineMappings = null;
    final Field lineMappingField =
      referenceType.fieldByName(LINE_MAPPING_FIELD);
    if (lineMappingField != null) {
      Value value = referenceType.getValue(lineMappingField);
      if (value instanceof ArrayReference) {
        lineMappings = ((ArrayReference)value).getValue(stratumId);
      }
    }
    return lineMappings instanceof ArrayReference ? (ArrayReference)lineMappings : null;
  }

  protected List<Location> getLocationsOfLine(final ReferenceType type, final String fileName, final String relativePath, final int lineNumber)
    throws AbsentInformationException {

    ArrayReference lineMappings = getIndex2LineArray(type, 1);
    if (lineMappings != null) {
      final String lineString = String.valueOf(lineNumber);
      int length = lineMappings.length();
      for (int i = 0; i < length; i++) {
        Value value = lineMappings.getValue(i);
        if (value instanceof StringReference) {
          if (lineString.equals(((StringReference)value).value())) {
            // Here the index i is the generated line, looked up without a stratum or file name.
            return DebuggerUtilsAsync.locationsOfLineSync(type, i);
          }
        }
      }
    }
    // Used when there is no mapping or no entry matches the requested line.
    return DebuggerUtilsAsync.locationsOfLineSync(type, getStratumId(), fileName, lineNumber);
  }

  @Override
  protected String getRelativeSourcePathByLocation(final Location location) throws AbsentInformationException {
    ReferenceType referenceType = location.declaringType();
    try {
      // Row 0 of the line mapping holds file indexes rather than line numbers.
      ArrayReference index2LineArray = getIndex2LineArray(referenceType, 0);
      if (index2LineArray != null) {
        // Uses the superclass line, not this class's corrected one, because the row is indexed by
        // generated line.
        int lineNumber = super.getLineNumber(location);
        Value lineNumberFileIndexValue = index2LineArray.getValue(lineNumber);
        if (lineNumberFileIndexValue instanceof StringReference) {
          int fileIndex = Integer.parseInt(((StringReference)lineNumberFileIndexValue).value());
          ArrayReference filePath2IndexArray = getFilePath2IndexArray(referenceType, 0);
          if (filePath2IndexArray != null) {
            Value mayBeFileNameValue = filePath2IndexArray.getValue(fileIndex);
            if (mayBeFileNameValue instanceof StringReference) {
              return ((StringReference)mayBeFileNameValue).value();
            }
          }
        }
      }
    }
    catch (Exception e) { }

    // Reached when any step finds no mapping or throws.
    return super.getRelativeSourcePathByLocation(location);
  }

  private static @Nullable ArrayReference getFilePath2IndexArray(ReferenceType referenceType, int stratumId) {
    final Field fileMappingField =
      referenceType.fieldByName(FILE_MAPPING_FIELD);
    if (fileMappingField != null) {
      Value value = referenceType.getValue(fileMappingField);
      if (value instanceof ArrayReference) {
        Value filePath2IndexArray = ((ArrayReference)value).getValue(stratumId);
        if (filePath2IndexArray instanceof ArrayReference) {
          return (ArrayReference)filePath2IndexArray;
        }
      }
    }
    return null;
  }

  @Override
  protected List<String> getRelativeSourePathsByType(final ReferenceType referenceType)
    throws AbsentInformationException {

    // When the array exists, non-string entries are skipped and the superclass is not consulted,
    // even if the list ends up empty.
    ArrayReference arrayReference = getFilePath2IndexArray(referenceType, 0);
    if (arrayReference != null) {
      ArrayList<String> list = new ArrayList<>();
      for (int i = 0; i < arrayReference.length(); i++) {
        Value value = arrayReference.getValue(i);
        if (value instanceof StringReference) {
          list.add(((StringReference)value).value());
        }
      }
      return list;
    }

    return super.getRelativeSourePathsByType(referenceType);
  }

  /**
   * Gives the anonymous requestor in onClassPrepare a way to run the superclass handling.
   */
  protected void defaultOnClassPrepare(final DebugProcess debugProcess,
                                       final ReferenceType referenceType,
                                       final SourcePosition sourcePosition,
                                       final ClassPrepareRequestor classPrepareRequestor) {
    super.onClassPrepare(debugProcess, referenceType, sourcePosition, classPrepareRequestor);
  }

  @Override
  protected void onClassPrepare(final DebugProcess debugProcess,
                                final ReferenceType origin,
                                final SourcePosition sourcePosition,
                                final ClassPrepareRequestor classPrepareRequestor) {
    // uninitialized WebSphere JSP classes are prepared only after their first method exit
    if (!origin.isInitialized() && origin.fieldByName(SOURCE_LOCATION_FIELD) != null) {
      final RequestManagerImpl requestManager = (RequestManagerImpl)debugProcess.getRequestsManager();
      final EventRequestManager eventRequestManager = origin.virtualMachine().eventRequestManager();
      // The request is filtered to origin, so it fires on the exit of any method of that class.
      final MethodExitRequest methodExitRequest = eventRequestManager.createMethodExitRequest();
      methodExitRequest.addClassFilter(origin);
      requestManager.registerRequestInternal(new LocatableEventRequestor() {
        @Override
        public String getSuspendPolicy() {
          // The debuggee is not suspended when this event arrives.
          return "SuspendNone";
        }

        @Override
        public boolean processLocatableEvent(@NotNull final SuspendContextCommandImpl action, final LocatableEvent event)
          throws EventProcessingException {
          defaultOnClassPrepare(debugProcess, origin, sourcePosition, classPrepareRequestor);
          // The request is removed after the first event, so the deferred handling runs only once.
          requestManager.deleteRequest(this);
          return false;
        }
      }, methodExitRequest);
      // The request is enabled only after its requestor is registered, so no event can arrive
      // without a handler.
      requestManager.enableRequest(methodExitRequest);
    }
    else {
      // Initialized classes, and classes without the marker field, are handled right away.
      defaultOnClassPrepare(debugProcess, origin, sourcePosition, classPrepareRequestor);
    }
  }
}
