// Stand-in for the host IDE's validation settings: on when the system property host.validate.on.build is true.
package com.intellij.compiler.options;

import com.intellij.openapi.project.Project;

public final class ValidationConfiguration {
  public static boolean shouldValidate(Object validator, Project project) { return Boolean.getBoolean("host.validate.on.build"); }
}
