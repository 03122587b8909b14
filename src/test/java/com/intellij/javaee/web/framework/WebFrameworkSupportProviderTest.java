/*
 * Tests the web framework support provider: version selection, the optional web.xml check box, and
 * what adding support writes into a module. The provider comes from the frameworkSupport extension
 * point, and its configurable is built over one shared FrameworkSupportModelBase. select sets the
 * version on that model, which drives the box state and the descriptor version. addSupport applies
 * the configurable to a module and returns the descriptor paths recorded in the web facet's
 * configuration.
 */
package com.intellij.javaee.web.framework;

import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JCheckBox;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebFrameworkSupportProviderTest {
  static {
    // Runs when the class initializes, before the fields below create the configurable and its
    // Swing components.
    System.setProperty("java.awt.headless", "true");
  }

  @TempDir Path myDir;
  private final FrameworkSupportModelBase myModel = new FrameworkSupportModelBase();
  /**
   * orElseThrow fails the test at construction if no WebFrameworkSupportProvider is registered.
   */
  private final WebFrameworkSupportProvider myProvider = (WebFrameworkSupportProvider)ExtensionPointName.create("com.intellij.frameworkSupport")
    .getExtensionList().stream().filter(p -> p instanceof WebFrameworkSupportProvider).findFirst().orElseThrow();
  private final WebFrameworkSupportProvider.WebFrameworkSupportConfigurable myConfigurable =
    (WebFrameworkSupportProvider.WebFrameworkSupportConfigurable)myProvider.createConfigurable(myModel);

  private void select(String name) {
    // The version is matched by exact name, so an unknown name throws instead of leaving the old
    // selection.
    myModel.setSelectedVersion(WebFrameworkType.getInstance().getId(),
                               myProvider.getFrameworkVersions().stream().filter(v -> v.getVersionName().equals(name)).findFirst().orElseThrow());
  }

  private List<String> addSupport(Module module) {
    myConfigurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel());
    // Each descriptor URL is converted to a file path so it can be compared with path().
    return List.of(((JavaeeFacetConfigurationBridge)WebPluginHost.getWebFacet(module).getConfiguration()).getDescriptorsConfiguration()
                     .getConfigFileInfos()).stream().map(info -> VfsUtilCore.urlToPath(info.getUrl())).toList();
  }

  private String path(String relative) {
    // Backslashes become forward slashes so the result compares equal to the VFS-style paths that
    // urlToPath returns.
    return myDir.toFile().getAbsolutePath().replace('\\', '/') + "/" + relative;
  }

  @Test
  void addsFacetWebXmlOfTheVersionAndIndexJsp() throws Exception {
    Files.createDirectories(myDir.resolve("src"));
    Files.createDirectories(myDir.resolve("test"));
    myConfigurable.createComponent();
    select("2.5");
    Module module = WebPluginHost.createModule(myDir.toFile());
    // test is added as a test source root, and the facet's source roots must then list only src.
    ModuleRootManager.getInstance(module).addSourceRoot(LocalFileSystem.getInstance().findFileByIoFile(myDir.resolve("test").toFile()), true);
    // With 2.5 selected and the box untouched, web.xml is created under web/WEB-INF and is the
    // only descriptor.
    assertEquals(List.of(path("web/WEB-INF/web.xml")), addSupport(module));
    WebFacet facet = WebPluginHost.getWebFacet(module);

    assertEquals(path("web"), VfsUtilCore.urlToPath(facet.getWebRoots().get(0).getDirectoryUrl()));
    // The single web root is the web folder, mapped at "/".
    assertEquals("/", facet.getWebRoots().get(0).getRelativePath());
    assertEquals(List.of(VfsUtilCore.pathToUrl(path("src"))), facet.getWebConfiguration().getSourceRoots());
    assertTrue(Files.readString(myDir.resolve("web/WEB-INF/web.xml")).contains("version=\"2.5\""));
    // The generated index.jsp uses the project name as its page title.
    assertTrue(Files.readString(myDir.resolve("web/index.jsp")).contains("<title>" + module.getProject().getName() + "</title>"));
  }

  @Test
  void optionalWebXmlBoxAndExistingIndexJsp() throws Exception {
    Files.createDirectories(myDir.resolve("web"));
    Files.writeString(myDir.resolve("web/index.jsp"), "mine");
    myConfigurable.createComponent();
    JCheckBox box = myConfigurable.getCheckBox();
    select("3.0");
    // Trace of the box: for 3.0 it is shown and checked; after the click, selecting 2.4 hides it
    // and shows it checked, and selecting 4.0 shows it again unchecked.
    assertTrue(box.isVisible() && box.isSelected());
    box.doClick(0);
    select("2.4");
    assertTrue(!box.isVisible() && box.isSelected());
    select("4.0");
    assertTrue(box.isVisible() && !box.isSelected());

    // Because the box is unchecked for 4.0, no descriptor is recorded or written, and the existing
    // index.jsp keeps its content.
    assertEquals(List.of(), addSupport(WebPluginHost.createModule(myDir.toFile())));
    assertFalse(Files.exists(myDir.resolve("web/WEB-INF/web.xml")));
    assertEquals("mine", Files.readString(myDir.resolve("web/index.jsp")));
  }
}
