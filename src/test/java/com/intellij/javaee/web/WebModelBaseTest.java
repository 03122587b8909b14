/*
 * Tests the merged model a web facet builds from WEB-INF/web.xml: servlets, mappings, filters and
 * listeners, plus lookups by name. A helper writes the descriptor under a per-test module folder
 * and opens that module. A second test checks that a missing descriptor, or one whose root is not
 * web-app, gives a null root and null lookups.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.model.xml.WebAppVersion;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebModelBaseTest {
  @TempDir File myDir;

  /**
   * Each name gets its own module folder under the temp directory, so two facets in one test share
   * no files; a null webXml leaves WEB-INF without a descriptor.
   */
  private WebFacet facet(String name, String webXml) throws Exception {
    new File(myDir, name + "/web/WEB-INF").mkdirs();
    if (webXml != null) Files.writeString(new File(myDir, name + "/web/WEB-INF/web.xml").toPath(), webXml);
    return WebPluginHost.getWebFacet(WebPluginHost.openModule(new File(myDir, name)));
  }

  @Test
  void mergesWebXml() throws Exception {
    // The commented-out servlet must not be counted, and the name written as " b " must read back
    // trimmed as "b".
    WebFacet facet = facet("app", """
      <web-app version="4.0"><servlet><servlet-name>a</servlet-name></servlet><!-- <servlet/> --><servlet><servlet-name> b </servlet-name></servlet>
        <servlet-mapping><servlet-name>a</servlet-name><url-pattern>/a</url-pattern><url-pattern>*.do</url-pattern></servlet-mapping>
        <servlet-mapping><servlet-name>b</servlet-name><url-pattern>/b/*</url-pattern></servlet-mapping>
        <filter><filter-name>f</filter-name></filter><listener><listener-class>l.L</listener-class></listener></web-app>""");
    WebModelBase model = facet.getWebModel();
    assertEquals(WebAppVersion.V_4_0, facet.getRoot().getVersion().getValue());
    assertEquals(List.of("a", "b"), model.getServlets().stream().map(s -> s.getServletName().getValue()).toList());
    // A mapping with two url-pattern elements stays a single mapping whose patterns keep document
    // order, giving "a [/a, *.do]".
    assertEquals(List.of("a [/a, *.do]", "b [/b/*]"), model.getServletMappings().stream()
      .map(m -> m.getServletName().getValue() + " " + m.getUrlPatterns().stream().map(p -> p.getValue()).toList()).toList());
    // The mapping element is the underlying XML tag, so its text starts at the second
    // servlet-mapping in the file.
    assertTrue(((XmlTag)model.getServletMappings().get(1).getMappingElement()).getText().startsWith("<servlet-mapping><servlet-name>b<"));
    assertEquals("l.L", model.getListeners().get(0).getListenerClass().getValue());
    assertEquals("b", model.findServlet("b").getServletName().getValue());
    assertEquals("f", model.findFilter("f").getFilterName().getValue());
    // findServlet searches only servlets; "f" exists only as a filter, so the result is null.
    assertNull(model.findServlet("f"));
  }

  @Test
  void noWebAppDescriptorGivesAnEmptyModel() throws Exception {
    // Covers both the case with no web.xml at all and a descriptor whose root is beans rather than
    // web-app.
    for (WebFacet facet : List.of(facet("none", null), facet("beans", "<beans><servlet><servlet-name>a</servlet-name></servlet></beans>"))) {
      assertNull(facet.getRoot());
      assertNull(facet.getWebModel().findServlet("a"));
    }
  }
}
