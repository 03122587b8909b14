// Stand-in for the host IDE's visitor callback: false stops the walk.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
