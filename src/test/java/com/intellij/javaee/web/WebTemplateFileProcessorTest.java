/*
 * Tests that encoding web.xml as a template turns the web-app version and the schema file name
 * into placeholders. encode writes the text to a file in the temp folder, then passes that file
 * and a project rooted there to ProjectTemplateFileProcessor.encodeFile.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

class WebTemplateFileProcessorTest {
  @TempDir File myDir;

  private String encode(String name, String text) throws Exception {
    Files.writeString(new File(myDir, name).toPath(), text);
    return ProjectTemplateFileProcessor.encodeFile(text, LocalFileSystem.getInstance().findFileByPath(myDir + "/" + name), new Project("p", myDir.getPath()));
  }

  @Test
  void versionAndSchemaFileBecomePlaceholders() throws Exception {
    String text = """
      <web-app version="2.5" xmlns:x="http://www.w3.org/2001/XMLSchema-instance"
               x:schemaLocation="http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd">
        <display-name>version="2.5"</display-name></web-app>""";
    // replaceFirst changes only the version attribute; the display-name text, which also contains
    // version="2.5", must stay as written, and only "2_5.xsd" becomes the file placeholder.
    assertEquals(text.replaceFirst("2\\.5", "\\${WEB_XML_VERSION}").replace("2_5.xsd", "${WEB_XML_VERSION_FILE}.xsd"), encode("web.xml", text));
  }

  @Test
  void onlyWebXmlIsEncoded() throws Exception {
    String plain = "<web-app schemaLocation=\"web-app_2_4.xsd\"/>";
    // A descriptor with no version attribute comes back unchanged, including its xsd name.
    assertEquals(plain, encode("web.xml", plain));
    // Files not named web.xml give null whatever their content, even a web-app root.
    assertNull(encode("beans.xml", "<beans version=\"2.5\"/>"));
    assertNull(encode("notes.txt", "<web-app version=\"2.5\"/>"));
  }
}
