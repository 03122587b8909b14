// Stand-in for the host IDE's local file system.
package com.intellij.openapi.vfs;

import java.io.File;

public class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public VirtualFile findFileByIoFile(File file) {
    return file.exists() ? new VirtualFile(file.getAbsoluteFile().toPath().normalize().toFile()) : null;
  }

  public VirtualFile refreshAndFindFileByIoFile(File file) {
    return findFileByIoFile(file);
  }

  public VirtualFile findFileByPath(String path) {
    return findFileByIoFile(new File(path));
  }
}
