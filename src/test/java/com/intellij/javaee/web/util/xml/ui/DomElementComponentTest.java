/*
 * Tests the Swing form built for a DOM element, here a servlet read from web.xml. rows unwraps the
 * scroll pane and turns each component of the root panel into a short string. A nested panel adds
 * itself and then its direct children, so the expected list reads top to bottom.
 */
package com.intellij.javaee.web.util.xml.ui;

import com.intellij.javaee.web.example.WebPluginHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class DomElementComponentTest {
  @TempDir File myDir;

  private static List<String> rows(DomElementComponent component) {
    JPanel root = (JPanel)((JScrollPane)component.getComponent()).getViewport().getView();
    // Only one level of nesting is flattened; components inside a child panel's own panels are not
    // listed.
    return Arrays.stream(root.getComponents()).flatMap(c -> c instanceof JPanel p ? Stream.concat(Stream.of(p), Arrays.stream(p.getComponents())) : Stream.of(c)).map(c ->
      (c.isEnabled() ? "" : "disabled ") + (c instanceof JLabel l ? l.getText() : c instanceof JTextField f ? "field " + f.getText() :
       c instanceof JScrollPane s ? "list " + ((JList<?>)s.getViewport().getView()).getModel().getSize() : "panel")).toList();
  }

  @Test
  void servletPanel() throws Exception {
    new File(myDir, "web/WEB-INF").mkdirs();
    Files.writeString(new File(myDir, "web/WEB-INF/web.xml").toPath(),
                      "<web-app><servlet><description>1</description><description>2</description><servlet-name>hi</servlet-name></servlet></web-app>");
    // Two description elements give a list of size 2, the unset servlet class gives an empty
    // field, and the name field shows hi.
    assertEquals(List.of("Servlet", "panel", "list 2", "Servlet Class", "field ", "Servlet Name", "field hi", "panel"),
                 rows(new DomElementComponent(WebPluginHost.getWebFacet(WebPluginHost.openModule(myDir)).getRoot().getServlets().get(0))));
    // For a null element the form holds only a disabled empty label and a disabled panel.
    assertEquals(List.of("disabled ", "disabled panel"), rows(new DomElementComponent(null)));
  }
}
