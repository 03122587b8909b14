// Stand-in for the host IDE's computation of a cached value.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
  Result<T> compute();

  record Result<T>(T value) {
    public static <T> Result<T> create(T value, Object... dependencies) { return new Result<>(value); }
  }
}
