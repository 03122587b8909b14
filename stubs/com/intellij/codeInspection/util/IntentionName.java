// Stand-in for the host IDE's marker of an intention's text.
package com.intellij.codeInspection.util;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE_USE})
public @interface IntentionName {
}
