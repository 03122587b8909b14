// Stand-in for the host IDE's completion variant made from a string.
package com.intellij.codeInsight.lookup;

public final class LookupElementBuilder extends LookupElement {
  private LookupElementBuilder(String lookupString) { super(lookupString); }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString); }
}
