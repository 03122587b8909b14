// Stand-in for the host IDE's file templates, read from fileTemplates/j2ee/<name>.ft on the class path.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FileTemplateManager {
  private final Project myProject;

  FileTemplateManager(Project project) {
    myProject = project;
  }

  public static FileTemplateManager getInstance(Project project) {
    return project.getService(FileTemplateManager.class);
  }

  public FileTemplate getJ2eeTemplate(String templateName) {
    try (InputStream in = getClass().getResourceAsStream("/fileTemplates/j2ee/" + templateName + ".ft")) {
      if (in == null) throw new IllegalStateException("No template " + templateName);
      return new FileTemplate(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public Properties getDefaultProperties() {
    Properties properties = new Properties();
    properties.setProperty("PROJECT_NAME", myProject.getName());
    return properties;
  }
}
