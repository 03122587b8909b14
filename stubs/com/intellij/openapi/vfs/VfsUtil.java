// Stand-in for the host IDE's file helpers that write.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  public static void saveText(VirtualFile file, String text) throws IOException {
    Files.writeString(Path.of(file.getPath()), text, StandardCharsets.UTF_8);
  }
}
