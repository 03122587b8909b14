/*
 * Tests importing a Gradle war model into a web facet and two artifacts. The test builds an app
 * module with web.xml, a library and a dependency on a linked Gradle module core, then describes
 * the result of importing one War. Its web resources become extra web roots and content roots, and
 * its classpath fills WEB-INF/lib of the exploded artifact. The import runs twice and must give
 * the same text, and a project that excludes the web framework gets no facet or artifacts.
 */
package com.intellij.javaee.web.gradle;

import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebResource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WebModuleGradleDataServiceTest {
  @TempDir
  File myDir;

  /**
   * With directory true the folder itself is created; otherwise its parents are created and the
   * file gets the content "x".
   */
  private File file(String path, boolean directory) throws IOException {
    File file = new File(myDir, path);
    (directory ? file : file.getParentFile()).mkdirs();
    if (!directory) Files.writeString(file.toPath(), "x");
    return file;
  }

  @Test
  void importsWarsAndReimportReplacesFacetButExcludedProjectIsLeftAlone() throws IOException {
    file("app/src/main/webapp/WEB-INF/web.xml", false);
    File a = file("lib/a.jar", false), b = file("lib/b.jar", false), coreJar = file("core/core.jar", false);
    Module app = WebPluginHost.createModule(file("app", true));
    Module core = ModuleManager.getInstance(app.getProject()).newModule("core");
    ModuleRootManager.getInstance(core).addContentEntry(LocalFileSystem.getInstance().findFileByIoFile(file("core", true)));
    // Linking core with core.jar as its output is why core.jar in WEB-INF/lib lists core's compile
    // output and resources instead of a plain file.
    WebPluginHost.linkGradleModule(core, List.of(coreJar));
    ModifiableRootModel rootModel = ModuleRootManager.getInstance(app).getModifiableModel();
    // Only a.jar is a library of app, yet both a.jar and b.jar from the war classpath appear as
    // files in WEB-INF/lib.
    rootModel.addLibraryEntry(new Library("a", LocalFileSystem.getInstance().findFileByIoFile(a)));
    rootModel.addModuleOrderEntry(core);
    // Trace: the WEB_INF resource with an empty path maps shared/inf to /WEB-INF; the WAR_ROOT
    // file WEB-INF/conf/app.xml maps its folder app/config to /WEB-INF/conf. The /WEB-INF/classes
    // resource on gen appears nowhere in the expected text.
    War war = new War("app", file("app/src/main/webapp", true), null, List.of(
      new WebResource(WarDirectory.WEB_INF, "", file("shared/inf", true).toPath()),
      new WebResource(WarDirectory.WAR_ROOT, "WEB-INF/conf/app.xml", file("app/config/app.xml", false).toPath()),
      new WebResource(new WarDirectory("/WEB-INF/classes"), "", file("gen", true).toPath())), List.of(a, b, coreJar));
    String expected = """
      module app
        content root T/app
        content root T/shared/inf
        facet Gradle : Web : app
          web root T/app/src/main/webapp -> /
          web root T/shared/inf -> /WEB-INF
          web root T/app/config -> /WEB-INF/conf
          source root T/app/src
          descriptor T/app/src/main/webapp/WEB-INF/web.xml
      module core
        content root T/core
      artifact Gradle : app : app (exploded) -> T/app/build/war_exploded/app
        <output root>
          'Gradle : Web : app' (app) facet resources
          WEB-INF
            classes
              'app' compile output
              content of T/app/build/resources/main
            lib
              file T/lib/a.jar
              core.jar
                'core' compile output
                content of T/core/build/resources/main
              file T/lib/b.jar
      artifact Gradle : app : app -> T/app/build/war/app
        app.war
          artifact 'Gradle : app : app (exploded)'
      """;
    assertEquals(expected, WebPluginHost.importGradle(app, war).replace(myDir.getPath(), "T"));
    // A second import must give identical text, so a reimport replaces the facet and artifacts
    // instead of adding copies.
    assertEquals(expected, WebPluginHost.importGradle(app, war).replace(myDir.getPath(), "T"));

    Module other = WebPluginHost.createModule(file("other", true));
    // With the web framework excluded from detection in other's project, the import adds only the
    // module and its content root.
    DetectionExcludesConfiguration.getInstance(other.getProject()).addExcludedFramework(WebFrameworkType.getInstance());
    assertEquals("module other\n  content root T/other\n", WebPluginHost.importGradle(other, war).replace(myDir.getPath(), "T"));
  }
}
