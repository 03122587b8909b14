// Stand-in for the host IDE's quick fix of a reported problem.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface LocalQuickFix {
  String getName();

  String getFamilyName();

  void applyFix(Project project, ProblemDescriptor descriptor);
}
