// Stand-in for the host IDE's cached value: the stand-in PSI is never modified, so the first result stays.
package com.intellij.psi.util;

public class CachedValue<T> {
  private final CachedValueProvider<T> myProvider;
  private CachedValueProvider.Result<T> myResult;

  CachedValue(CachedValueProvider<T> provider) { myProvider = provider; }

  public T getValue() {
    if (myResult == null) myResult = myProvider.compute();
    return myResult.value();
  }
}
