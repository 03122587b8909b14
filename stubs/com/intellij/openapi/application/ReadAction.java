// Stand-in for the host IDE's read actions: they run inline.
package com.intellij.openapi.application;

import java.util.function.Supplier;

public class ReadAction {
  public static <T> T computeBlocking(Supplier<T> action) { return action.get(); }
}
