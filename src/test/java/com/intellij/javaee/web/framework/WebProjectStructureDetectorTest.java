/*
 * Tests detection of web roots while importing a source tree and the modules set up from them. The
 * test creates empty files, walks the tree with the first registered project structure detector,
 * and compares the detected roots. setupProjectStructure must then create one module per root, in
 * the same order, with that root as its content root.
 */
package com.intellij.javaee.web.framework;

import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.*;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WebProjectStructureDetectorTest {
  @TempDir File myDir;

  @Test
  void detectsWebRootsAndSetsUpModules() throws IOException {
    // jsp and mixed hold JSP-type files and give Java Web roots; folders holding only HTML or
    // scripts give Web roots. site is still a plain Web root although inner holds a JSP, while
    // readme.txt and the lone config.xml give none.
    for (String path : new String[]{"readme.txt", "jsp/index.jsp", "plain/config.xml", "plain/html/page.html", "scripts/app.js",
      "mixed/a.jspx", "mixed/b.xhtml", "site/index.html", "site/inner/x.jsp"}) {
      new File(myDir, path).getParentFile().mkdirs();
      new File(myDir, path).createNewFile();
    }
    ProjectStructureDetector detector = ExtensionPointName.<ProjectStructureDetector>create("com.intellij.projectStructureDetector")
      .getExtensionList().get(0);
    List<DetectedProjectRoot> roots = new ArrayList<>();
    // The walk starts with myDir as both base and current folder and appends each root it detects.
    WebPluginHost.walk(detector, myDir, myDir, roots);
    // The temp folder prefix is removed so only the relative root path stays in each description.
    assertEquals(List.of("/jsp Java Web JavaModuleType [WebModuleTypeBase]", "/mixed Java Web JavaModuleType [WebModuleTypeBase]",
                         "/plain/html Web WebModuleTypeBase []", "/scripts Web WebModuleTypeBase []", "/site Web WebModuleTypeBase []"),
                 roots.stream().map(root -> root.toString().replace(myDir.getPath(), "")).toList());

    ProjectDescriptor descriptor = new ProjectDescriptor();
    detector.setupProjectStructure(roots, descriptor, new ProjectFromSourcesBuilder(new Project("p", myDir.getPath())));
    // Each module takes the last segment of its root as its name, so /plain/html gives html.
    assertEquals(List.of("jsp /jsp", "mixed /mixed", "html /plain/html", "scripts /scripts", "site /site"), descriptor.getModules().keySet().stream()
      .map(module -> module.getName() + " " + ModuleRootManager.getInstance(module).getContentRoots()[0].getPath().replace(myDir.getPath(), "")).toList());
    // The module map's values must be the detected roots themselves, in detection order.
    assertEquals(roots, List.copyOf(descriptor.getModules().values()));
  }
}
