/*
 * Checks that web facet settings survive a load, edit and save cycle. roundTrip writes the given
 * XML to a temp file and loads it through the first registered facet-related entity serializer
 * into a WebSettingsEntity under a module entity. It wraps that entity in a WebFacet and checks
 * its web and source roots. It then adds an '/extra' row in the facet's first editor tab, applies
 * it, checks the first validation error and serializes the entity back to XML. The tests compare
 * that XML and inspect the entity afterwards.
 */
package com.intellij.javaee.web.workspaceModel;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.*;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.jps.serialization.impl.CustomFacetRelatedEntitySerializer;
import com.intellij.platform.workspace.storage.EntitySource;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import org.jdom.Element;
import org.jetbrains.jps.model.serialization.facet.FacetState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.table.DefaultTableModel;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WebModuleSettingsSerializerTest {
  @TempDir File myDir;
  /**
   * The loaded WebSettingsEntity becomes this entity's first child; JUnit 5 makes a new test
   * instance per method by default, so each test starts with no children.
   */
  private final ModuleEntity myModuleEntity = new ModuleEntity("m");
  /**
   * The test depends on the web settings serializer being the first extension registered under
   * this point name.
   */
  @SuppressWarnings("unchecked")
  private final CustomFacetRelatedEntitySerializer<WebSettingsEntity> mySerializer = (CustomFacetRelatedEntitySerializer<WebSettingsEntity>)
    ExtensionPointName.create("com.intellij.workspaceModel.customFacetRelatedEntitySerializer").getExtensionList().get(0);

  // loads the settings, makes the facet from them, adds a web root in its editor, validates and saves the facet back
  private String roundTrip(String configuration, String expectedError, List<String> expectedRoots, List<String> expectedSourceRoots) throws Exception {
    new File(myDir, "src").mkdirs();
    Module module = WebPluginHost.createModule(myDir);
    // This URL is the fallback source root when the XML has no sourceRoots element, as the second
    // test checks.
    myModuleEntity.getSourceRootUrls().add("file://" + myDir.getPath() + "/src");
    MutableEntityStorage storage = new MutableEntityStorage();
    storage.addEntity(myModuleEntity);
    FacetState state = new FacetState();
    state.setName("Web");
    state.setConfiguration(WebPluginHost.readXml(Files.writeString(new File(myDir, "c.xml").toPath(), configuration).toFile()));
    // The loader adds the entity as the module entity's first child, which the next line reads
    // back.
    mySerializer.loadEntitiesFromFacetState(myModuleEntity, state, s -> new EntitySource() {
    });
    WebSettingsEntity entity = (WebSettingsEntity)myModuleEntity.getChildren().get(0);
    // The bridge wraps the loaded entity itself, so the facet reads the same WebSettingsEntity
    // that is saved at the end.
    WebFacet facet = WebFacetType.getInstance().createFacet(module, entity.getName(), new WebFacetConfigurationBridge(entity), null);
    // The stub model adds the facet and calls initFacet at once, so no commit is needed.
    FacetManager.getInstance(module).createModifiableModel().addFacet(facet);
    assertEquals(expectedRoots, facet.getWebRoots().stream().map(r -> r.getDirectoryUrl() + " " + r.getRelativePath()).toList());
    assertEquals(expectedSourceRoots, facet.getWebConfiguration().getSourceRoots());
    FacetValidatorsManager validators = new FacetValidatorsManager();
    FacetEditorTab tab = facet.getConfiguration().createEditorTabs(new FacetEditorContext(facet), validators)[0];
    tab.reset();
    DefaultTableModel table = WebPluginHost.editorTable(tab);
    assertEquals(expectedRoots.size(), table.getRowCount());
    // The row makes the tab modified; apply then writes '/extra' back as the last web root.
    table.addRow(new Object[]{"/extra", "/extra"});
    assertTrue(tab.isModified());
    tab.apply();
    // The stub validate returns the first failing check: '/w' when it is listed, otherwise
    // '/extra', since neither exists in the temp dir.
    assertEquals(expectedError, validators.validate().getErrorMessage());
    ((WebFacetBridge)facet).updateExistingEntityInStorage(entity, storage);
    return WebPluginHost.toXml(mySerializer.serialize(entity, new Element("configuration")), "");
  }

  @Test
  void roundTripKeepsRootsInOrderAndDescriptors() throws Exception {
    String configuration = """
      <configuration>
        <descriptors>
          <deploymentDescriptor name="web.xml" url="file:///w/WEB-INF/web.xml" />
        </descriptors>
        <webroots>
          <root url="file:///w" relative="/" />
          <root url="file:///s" relative="/s" />
          <root url="file:///w" relative="/" />
        </webroots>
        <sourceRoots>
          <root url="file:///gen" />
        </sourceRoots>
      </configuration>
      """;
    // The expected XML is the input with the '/extra' root inserted as the last webroots child, so
    // the saved indentation must match the text block exactly.
    assertEquals(configuration.replace("  </webroots>", "    <root url=\"file:///extra\" relative=\"/extra\" />\n  </webroots>"),
                 roundTrip(configuration, "Web root directory '/w' does not exist", List.of("file:///w /", "file:///s /s", "file:///w /"), List.of("file:///gen")));
  }

  @Test
  void missingSourceRootsTakeTheModulesAndAreNotSaved() throws Exception {
    String src = "file://" + myDir.getPath() + "/src";
    // '/extra' is the only web root here, so its error is reported; the saved XML must have no
    // sourceRoots element.
    assertFalse(roundTrip("<configuration/>", "Web root directory '/extra' does not exist", List.of(), List.of(src)).contains("sourceRoots"));
    // The fallback root is still on the entity after saving, even though it is not written to the
    // XML.
    assertEquals(List.of(src), ((WebSettingsEntity)myModuleEntity.getChildren().get(0)).getSourceRoots());
  }
}
