/*
 * Holds a flag on each compile scope that asks for Jasper validation, stored as user data on the
 * scope.
 */
package com.intellij.javaee.web.validation;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public final class JasperArtifactValidator {
  private static final Key<Boolean> RUN_VALIDATION_KEY = Key.create("JASPER.RUN.VALIDATION");

  public static JasperArtifactValidator getInstance(@NotNull Project project) {
    return project.getService(JasperArtifactValidator.class);
  }

  public static void setRunValidation(@NotNull CompileScope scope) {
    scope.putUserData(RUN_VALIDATION_KEY, Boolean.TRUE);
  }

  public static boolean shouldRunValidation(@NotNull CompileScope scope) {
    // Only an explicit TRUE counts, so a scope never marked by setRunValidation returns false.
    return Boolean.TRUE.equals(scope.getUserData(RUN_VALIDATION_KEY));
  }
}
