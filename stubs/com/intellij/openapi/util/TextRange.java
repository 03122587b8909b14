// Stand-in for the host IDE's text range: start inclusive, end exclusive.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStart;
  private final int myEnd;

  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public int getStartOffset() { return myStart; }

  public int getEndOffset() { return myEnd; }

  public boolean isEmpty() { return myStart >= myEnd; }

  public TextRange shiftRight(int delta) { return new TextRange(myStart + delta, myEnd + delta); }

  public String substring(String text) { return text.substring(myStart, myEnd); }

  public String replace(String text, String replacement) { return text.substring(0, myStart) + replacement + text.substring(myEnd); }
}
