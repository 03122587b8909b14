/*
 * Tests the action that validates JSP files: its text, when it is hidden, and the report of scopes
 * and Jasper settings it produces. Each test builds a module whose web.xml carries a chosen
 * version. It also fills a local repository with every jar listed in the jasper.xml resource and
 * points system properties there, so the download goes into an empty cache.
 * WebPluginHost.runValidate returns the action's output as text, which the tests compare.
 */
package com.intellij.javaee.web.compiler.options;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

class ValidateActionTest {
  @TempDir Path myDir;

  /**
   * Parent folders are created first so nested paths such as m/web/sub/part.jspx can be written.
   */
  private void write(String path, String text) throws IOException {
    Files.createDirectories(myDir.resolve(path).getParent());
    Files.writeString(myDir.resolve(path), text);
  }

  // a module whose web root holds two JSPs; the jars jasper.xml lists are served from a local repository
  private Module module(String webAppVersion, boolean withArtifact) throws IOException {
    // The regex captures each url attribute value up to the next quote, and the loop writes a
    // small file at that path in the repository so every listed jar can be fetched.
    Matcher url = Pattern.compile("url=\"([^\"]+)").matcher(new String(getClass().getResourceAsStream("/library/jasper.xml").readAllBytes()));
    while (url.find()) write("repository/" + url.group(1), "jar");
    // Both properties are set before the module opens; the system folder lies in the fresh temp
    // directory, so the download cache starts empty in each test.
    System.setProperty("host.download.base.url", myDir.resolve("repository").toUri().toString());
    System.setProperty("host.system.path", myDir.resolve("system").toString());
    write("m/web/WEB-INF/web.xml", "<web-app version=\"" + webAppVersion + "\"/>");
    // style.css is written too, but the expected output lists only the two JSP files, so other
    // files in the web root are not validated.
    for (String name : new String[]{"index.jsp", "sub/part.jspx", "style.css"}) write("m/web/" + name, "<p/>");
    Module module = WebPluginHost.openModule(myDir.resolve("m").toFile());
    // Without the exploded WAR the action is hidden, as the second test checks.
    if (withArtifact) WebPluginHost.addExplodedWar(module, "out");
    return module;
  }

  private VirtualFile file(String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(myDir.resolve("m/web/" + path).toFile());
  }

  @Test
  void validatesWebRootFolderWithJasperDownloadedIntoEmptyCache() throws IOException {
    Module module = module("3.1", true);
    String out = WebPluginHost.runValidate(module, file("."));
    File cache = myDir.resolve("system/download-cache/jasper/2.3-java8").toFile();
    // The classpath is read from the output after the 17-character "JASPER.CLASSPATH " marker
    // because it holds absolute cache paths; everything else is compared exactly.
    String classPath = out.substring(out.indexOf("JASPER.CLASSPATH ") + 17).trim();
    assertEquals("Validate All JSP Files in 'web'\njsp " + file("index.jsp").getPath() + "\njsp " + file("sub/part.jspx").getPath() +
                 "\nscope java-production [m]\nscope artifact [exploded]\nscope jsp-validation [exploded]\n" +
                 "JASPER.VERSION 2.3-java8\nJASPER.REQUIRES.JAVA.COMPILER false\nJASPER.CLASSPATH " + classPath + "\n", out);
    // Ten files are expected in the 2.3-java8 cache after the first run.
    assertEquals(10, cache.list().length);
    assertTrue(classPath.contains(File.pathSeparator + new File(cache, "tomcat-jasper-8.5.100.jar") + File.pathSeparator), classPath);
    // The classpath ends with the JDK home taken from java.home.
    assertTrue(classPath.endsWith(File.pathSeparator + System.getProperty("java.home")), classPath);
    // a patch jar in the cache comes first
    Files.writeString(new File(cache, "jasper-patch.jar").toPath(), "jar");
    // The rerun picks up the jar written into the cache and places it first on the classpath.
    out = WebPluginHost.runValidate(module, file("."));
    assertTrue(out.contains("JASPER.CLASSPATH " + new File(cache, "jasper-patch.jar") + File.pathSeparator), out);
  }

  @Test
  void textNamesTheSelectionAndIsHiddenWithoutArtifactOutput() throws IOException {
    Module module = module("3.1", false);
    VirtualFile jsp = file("index.jsp");
    // Neither no artifact nor an exploded WAR with a null output path is enough; the action stays
    // hidden until an output path is set.
    assertEquals("hidden\n", WebPluginHost.runValidate(module, jsp));
    WebPluginHost.addExplodedWar(module, null);
    assertEquals("hidden\n", WebPluginHost.runValidate(module, jsp));
    WebPluginHost.addExplodedWar(module, "out");
    assertTrue(WebPluginHost.runValidate(module, jsp).startsWith("Validate 'index.jsp'\n"));
    // With two items selected, the text changes from the file name to the generic plural form.
    assertTrue(WebPluginHost.runValidate(module, jsp, file("sub")).startsWith("Validate Selected JSP Files\n"));
    // a facet node that is not a web facet, with no files selected, is shown and builds nothing
    WebFacet web = WebPluginHost.getWebFacet(module);
    // The data context is given directly: an empty file array and a facet node holding an
    // anonymous JavaeeFacet named EJB, built from the web facet's type and configuration.
    assertEquals("Validate 'EJB'\n", WebPluginHost.runValidate(module, Map.of(
      CommonDataKeys.PROJECT, module.getProject(), CommonDataKeys.VIRTUAL_FILE_ARRAY, new VirtualFile[0],
      JavaeeFacetNodeDescriptor.FACET_NODE_KEY, new JavaeeFacet<>(web.getType(), module, "EJB", web.getConfiguration(), null) {})));
  }

  @Test
  void jsp20GivesJasper21WithWarningMissingJdkAnErrorAndSettingsTheScope() throws IOException {
    // A 2.4 descriptor means JSP 2.0, which falls back to Jasper 2.1 with a warning; with no file
    // given, the text names the facet 'Web'.
    String out = WebPluginHost.runValidate(module("2.4", true));
    assertTrue(out.startsWith("Validate 'Web'\n") && out.contains("WARNING: JSP 2.0 is no longer validated; JSP 2.1 rules are used instead\nJASPER.VERSION 2.1\n"), out);

    Module module = module("3.1", true);
    // With the project SDK removed, the output must carry the JDK error and a null Jasper version.
    ProjectRootManager.getInstance(module.getProject()).setProjectSdk(null);
    // With validate-on-build set, the jsp-validation scope line appears twice; the property is
    // cleared right after the run so later tests do not see it.
    System.setProperty("host.validate.on.build", "true");
    out = WebPluginHost.runValidate(module, file("index.jsp"));
    System.clearProperty("host.validate.on.build");
    assertTrue(out.contains("scope jsp-validation [exploded]\nscope jsp-validation [exploded]\n" +
                            "ERROR: Cannot run JSP validation: the project JDK is not set\nJASPER.VERSION null\n"), out);
  }
}
