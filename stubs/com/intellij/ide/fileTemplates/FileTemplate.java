// Stand-in for the host IDE's file template: its text with ${NAME} replaced by the given properties.
package com.intellij.ide.fileTemplates;

import java.util.Properties;

public class FileTemplate {
  private final String myText;

  FileTemplate(String text) {
    myText = text;
  }

  public String getText(Properties properties) {
    String text = myText;
    for (String name : properties.stringPropertyNames()) {
      text = text.replace("${" + name + "}", properties.getProperty(name));
    }
    return text;
  }
}
