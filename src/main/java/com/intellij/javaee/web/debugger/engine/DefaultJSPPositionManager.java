/*
 * Converts positions in both directions. A JDI location becomes the JSP file found under a web
 * root at the stratum's source path, and a JSP position becomes locations found through its file
 * name and line. Class prepare events are filtered so that the requestor hears only of classes
 * whose stratum sources include the position's path relative to its web root. The protected
 * getters let subclasses change the stratum and the lookups.
 */
package com.intellij.javaee.web.debugger.engine;

import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerUtilsAsync;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.ClassPrepareRequest;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Maps locations in classes generated from JSPs to the JSP files under the facets' web roots through JDI's JSP stratum.
 */
public class DefaultJSPPositionManager implements PositionManager {
  @NonNls
  private static final String JSP_STRATUM = "JSP";
  private final DebugProcess myDebugProcess;
  /**
   * Only the web facets among these contribute roots. The first facet's project is used for PSI
   * lookups, so the array must not be empty when a location is resolved.
   */
  private final JavaeeFacet[] myFacets;

  public DefaultJSPPositionManager(DebugProcess debugProcess, JavaeeFacet[] facets) {
    myDebugProcess = debugProcess;
    myFacets = facets;
  }

  @Override
  @Nullable
  public SourcePosition getSourcePosition(Location location) {
    // A class without stratum information yields null rather than an error.
    try {
      String relativePath = getRelativeSourcePathByLocation(location);
      // Roots are tried in facet order and then root order; the first root holding a file that PSI
      // can open wins.
      for (VirtualFile root : getWebRootDirectories()) {
        VirtualFile file = root.findFileByRelativePath(relativePath);
        PsiFile psiFile = file == null ? null : PsiManager.getInstance(myFacets[0].getModule().getProject()).findFile(file);
        // JDI lines count from 1 and SourcePosition lines from 0, so one is subtracted here and
        // one is added back in locationsOfLine.
        if (psiFile != null) return SourcePosition.createFromLine(psiFile, getLineNumber(location) - 1);
      }
    }
    catch (AbsentInformationException ignored) {
    }
    return null;
  }

  @Override
  @NotNull
  public List<Location> locationsOfLine(ReferenceType type, SourcePosition position) {
    try {
      return getLocationsOfLine(type, position.getFile().getName(), getRelativePath(position), position.getLine() + 1);
    }
    catch (AbsentInformationException e) {
      return List.of();
    }
  }

  @Override
  public ClassPrepareRequest createPrepareRequest(ClassPrepareRequestor requestor, SourcePosition position) {
    // The request is created here without a class filter; onClassPrepare then decides which
    // prepared classes reach the requestor.
    ClassPrepareRequest request = myDebugProcess.getVirtualMachine().eventRequestManager().createClassPrepareRequest();
    myDebugProcess.getRequestsManager().registerRequestInternal(
      (ClassPrepareRequestor)(debugProcess, type) -> onClassPrepare(debugProcess, type, position, requestor), request);
    return request;
  }

  // hands the class on when its JSP sources include the position's file
  protected void onClassPrepare(DebugProcess debugProcess, ReferenceType referenceType, SourcePosition sourcePosition,
                                ClassPrepareRequestor classPrepareRequestor) {
    try {
      // Example: a position at <root>/pages/a.jsp matches a class whose stratum lists pages/a.jsp.
      if (getRelativeSourePathsByType(referenceType).contains(getRelativePath(sourcePosition))) {
        classPrepareRequestor.processClassPrepare(debugProcess, referenceType);
      }
    }
    catch (AbsentInformationException ignored) {
    }
  }

  protected int getLineNumber(Location location) {
    return location.lineNumber(getStratumId());
  }

  protected String getRelativeSourcePathByLocation(Location location) throws AbsentInformationException {
    return location.sourcePath(getStratumId());
  }

  protected List<String> getRelativeSourePathsByType(ReferenceType referenceType) throws AbsentInformationException {
    return referenceType.sourcePaths(getStratumId());
  }

  protected List<Location> getLocationsOfLine(ReferenceType type, String fileName, String relativePath, int lineNumber)
    throws AbsentInformationException {
    // Matches by stratum, file name and line.
    return DebuggerUtilsAsync.locationsOfLineSync(type, getStratumId(), fileName, lineNumber);
  }

  /**
   * Every lookup in this class goes through this stratum, so a subclass can switch all of them by
   * overriding it.
   */
  protected String getStratumId() {
    return JSP_STRATUM;
  }

  private List<VirtualFile> getWebRootDirectories() {
    // Rebuilt on each call; roots whose directory is missing are dropped.
    return Arrays.stream(myFacets).filter(WebFacet.class::isInstance).flatMap(facet -> ((WebFacet)facet).getWebRoots().stream())
      .map(WebRoot::getFile).filter(Objects::nonNull).toList();
  }

  @Nullable
  private String getRelativePath(SourcePosition position) {
    String path = position.getFile().getVirtualFile().getPath();
    for (VirtualFile root : getWebRootDirectories()) {
      // Example: root /w and file /w/pages/a.jsp give pages/a.jsp. The added slash keeps /w2/x
      // from matching root /w.
      if (path.startsWith(root.getPath() + "/")) return path.substring(root.getPath().length() + 1);
    }
    return null;
  }
}
