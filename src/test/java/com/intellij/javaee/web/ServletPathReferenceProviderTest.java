/*
 * Tests how links in an XHTML page resolve against the servlet URL patterns of a generated
 * web.xml. The test writes six url-pattern mappings and a page of link attributes, then opens the
 * module through WebPluginHost. It compares each attribute's description of its path references,
 * and then the variant strings collected into one shared set during that same walk.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ServletPathReferenceProviderTest {
  @Test
  void resolvesSegmentsToTheBestMapping(@TempDir Path dir) throws Exception {
    // createDirectories returns web/WEB-INF, so getParent yields the web root folder that both
    // files below are written under.
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    // Each pattern is wrapped in mapping tags and appended by reduce after the opening web-app
    // tag; for example "/login" becomes
    // "<servlet-mapping><url-pattern>/login</url-pattern></servlet-mapping>" plus a newline.
    Files.writeString(web.resolve("WEB-INF/web.xml"), Stream.of("/login", "/app/*", "/app/sub/*", "/app/run", "*.do", "/")
      .map(p -> "<servlet-mapping><url-pattern>" + p + "</url-pattern></servlet-mapping>\n").reduce("<web-app>", String::concat) + "</web-app>");
    // The regex turns every name=value pair into an <a name="value"/> tag, and only the src pair
    // is then renamed, so "src=/app/y" becomes <script src="/app/y"/>.
    Path page = Files.writeString(web.resolve("page.xhtml"), "<html>" + "href=/login href=app/run href=app/x.do href=/app/sub/x action=b.do href=/home src=/app/y action=j_security_check"
      .replaceAll("(\\w+)=(\\S+)", "<a $1=\"$2\"/>").replace("<a src", "<script src") + "</html>");
    XmlFile file = (XmlFile)PsiManager.getInstance(WebPluginHost.openModule(dir.toFile()).getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(page.toFile()));
    // A LinkedHashSet keeps variants in first-seen order and drops repeats, which the final
    // assertion relies on.
    Set<String> variants = new LinkedHashSet<>();
    // an exact pattern wins over /app/*, which wins over *.do and the shorter prefix; the script's src is skipped
    assertEquals(List.of("\"/login\" path reference\n  2-7 login -> /login",
                         "\"app/run\" path reference\n  1-4 app ?\n  5-8 run ?",
                         "\"app/x.do\" path reference\n  1-4 app -> /app/*\n  5-9 x.do ?",
                         "\"/app/sub/x\" path reference\n  2-5 app ?\n  6-9 sub ?\n  10-11 x ?",
                         "\"b.do\" path reference\n  1-5 b.do -> *.do",
                         "\"/home\" path reference",
                         "\"/app/y\" no path reference",
                         "\"j_security_check\" path reference\n  1-17 j_security_check -> \"j_security_check\""),
                 WebPluginHost.describePathReferences(file.getRootTag(), variants).stream()
                   .map(s -> s.replaceAll("</?(servlet-mapping|url-pattern)>", "").replace(" unresolved: servlet mapping", " ?")).toList());
    // Each prefix variant appears once, with and without its leading slash, in the order the walk
    // first offered it.
    assertEquals(List.of("/login", "login", "/app/", "app/", "/app/sub/", "app/sub/", "/app/run", "app/run", "/"), List.copyOf(variants));
  }
}
