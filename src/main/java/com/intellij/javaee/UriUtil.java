package com.intellij.javaee;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public final class UriUtil {
  private UriUtil() {
  }

  /**
   * Finds the file the URI names below the base directory; a leading '/' is taken relative to the base too.
   */
  @Nullable
  public static VirtualFile findRelativeFile(String uri, @Nullable VirtualFile base) {
    // A null base gives null without a lookup; the URI is handed on as it stands.
    return base == null ? null : base.findFileByRelativePath(uri);
  }
}
