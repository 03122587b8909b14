// Stand-in for the host IDE's description of a reported problem.
package com.intellij.codeInspection;

public class ProblemDescriptor {
}
