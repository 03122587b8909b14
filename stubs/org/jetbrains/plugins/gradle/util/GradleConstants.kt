// Stand-in for the host IDE's Gradle constants.
package org.jetbrains.plugins.gradle.util

object GradleConstants {
  /**
   * A plain string here; the Gradle plugin's constant is a ProjectSystemId.
   */
  const val SYSTEM_ID = "GRADLE"
}
