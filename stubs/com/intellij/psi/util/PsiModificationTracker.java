// Stand-in for the host IDE's PSI change counter, named as a cached value's dependency.
package com.intellij.psi.util;

public class PsiModificationTracker {
  public static final Object MODIFICATION_COUNT = new Object();
}
