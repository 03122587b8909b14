// Stand-in for the host IDE's encoding of files when a project is saved as a template.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

public abstract class ProjectTemplateFileProcessor {
  protected abstract String encodeFileText(String content, VirtualFile file, Project project) throws IOException;

  protected static String wrap(String param) { return "${" + param + "}"; }

  public static String encodeFile(String content, VirtualFile file, Project project) throws IOException {
    String encoded = null;
    for (var processor : ExtensionPointName.<ProjectTemplateFileProcessor>create("com.intellij.projectTemplateFileProcessor").getExtensionList()) {
      if (encoded == null) encoded = processor.encodeFileText(content, file, project);
    }
    return encoded;
  }
}
