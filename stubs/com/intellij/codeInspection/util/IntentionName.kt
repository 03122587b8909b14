// Stand-in for the host IDE's marker of an intention's text.
package com.intellij.codeInspection.util

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
annotation class IntentionName
