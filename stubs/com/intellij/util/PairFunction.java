// Stand-in for the host IDE's two-argument function type.
package com.intellij.util;

public interface PairFunction<Arg1, Arg2, Result> {
  Result fun(Arg1 arg1, Arg2 arg2);
}
