// Stand-in for the host IDE's splitting of a string into ranges.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

public final class PartiallyKnownStringKt {
  public static List<TextRange> splitToTextRanges(String text, String separator, BiFunction<String, String, BiPredicate<Integer, Integer>> splitType) {
    List<TextRange> ranges = new ArrayList<>();
    int last = 0;
    for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, i + 1)) {
      if (splitType.apply(text, separator).test(last, i)) {
        ranges.add(new TextRange(last, i));
        last = i + separator.length();
      }
    }
    ranges.add(new TextRange(last, text.length()));
    return ranges;
  }
}
