// Stand-in for the host IDE's thread choice for action updates.
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread { EDT, BGT }
