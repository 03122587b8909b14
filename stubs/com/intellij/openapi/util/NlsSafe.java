// Stand-in for the host IDE's marker of text that needs no translation.
package com.intellij.openapi.util;

public @interface NlsSafe {
}
