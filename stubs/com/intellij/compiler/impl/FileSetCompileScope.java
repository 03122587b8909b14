// Stand-in for the host IDE's compile scope over a set of files.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

public final class FileSetCompileScope extends CompileScope {
  public final Collection<VirtualFile> myFiles;

  public FileSetCompileScope(Collection<VirtualFile> files, Module[] modules) { myFiles = files; }
}
