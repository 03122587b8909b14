// Stand-in for the host IDE's reported problem and its quick fix.
package com.intellij.codeInspection

import com.intellij.openapi.project.Project

interface LocalQuickFix {
  val name: String
  val familyName: String
  fun applyFix(project: Project, descriptor: ProblemDescriptor)
}

class ProblemDescriptor
