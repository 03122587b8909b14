// Stand-in for the host IDE's debugger source position: a file and a zero-based line.
package com.intellij.debugger;

import com.intellij.psi.PsiFile;

public class SourcePosition {
  private final PsiFile myFile;
  private final int myLine;

  private SourcePosition(PsiFile file, int line) {
    myFile = file;
    myLine = line;
  }

  public static SourcePosition createFromLine(PsiFile file, int line) {
    return new SourcePosition(file, line);
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }
}
