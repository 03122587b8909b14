package com.intellij.javaee.web.workspaceModel;

import com.intellij.facet.FacetManager;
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

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class WebModuleSettingsSerializerTest {
  @TempDir
  File myDir;
  private final ModuleEntity myModuleEntity = new ModuleEntity("m");
  @SuppressWarnings("unchecked")
  private final CustomFacetRelatedEntitySerializer<WebSettingsEntity> mySerializer = (CustomFacetRelatedEntitySerializer<WebSettingsEntity>)
    ExtensionPointName.create("com.intellij.workspaceModel.customFacetRelatedEntitySerializer").getExtensionList().get(0);

  // loads the settings, makes the facet from them, adds a web root and saves the facet back
  private Element roundTrip(Element configuration, List<String> expectedRoots, List<String> expectedSourceRoots) {
    new File(myDir, "src").mkdirs();
    Module module = WebPluginHost.createModule(myDir);
    myModuleEntity.getSourceRootUrls().add("file://" + myDir.getPath() + "/src");
    MutableEntityStorage storage = new MutableEntityStorage();
    storage.addEntity(myModuleEntity);
    FacetState state = new FacetState();
    state.setName("Web");
    state.setConfiguration(configuration);
    mySerializer.loadEntitiesFromFacetState(myModuleEntity, state, s -> new EntitySource() {
    });
    WebSettingsEntity entity = (WebSettingsEntity)myModuleEntity.getChildren().get(0);
    WebFacet facet = WebFacetType.getInstance().createFacet(module, entity.getName(), new WebFacetConfigurationBridge(entity), null);
    FacetManager.getInstance(module).createModifiableModel().addFacet(facet);
    assertEquals(expectedRoots, facet.getWebRoots().stream().map(r -> r.getDirectoryUrl() + " " + r.getRelativePath()).toList());
    assertEquals(expectedSourceRoots, facet.getWebConfiguration().getSourceRoots());
    facet.addWebRoot("file:///extra", "/extra");
    ((WebFacetBridge)facet).updateExistingEntityInStorage(entity, storage);
    return mySerializer.serialize(entity, new Element("configuration"));
  }

  private static Element root(String url, String relative) {
    return new Element("root").setAttribute("url", url).setAttribute("relative", relative);
  }

  @Test
  void roundTripKeepsRootsInOrderAndDescriptors() {
    Element saved = roundTrip(new Element("configuration")
      .addContent(new Element("descriptors").addContent(new Element("deploymentDescriptor").setAttribute("name", "web.xml")
                                                          .setAttribute("url", "file:///w/WEB-INF/web.xml")))
      .addContent(new Element("webroots").addContent(root("file:///w", "/")).addContent(root("file:///s", "/s")).addContent(root("file:///w", "/")))
      .addContent(new Element("sourceRoots").addContent(new Element("root").setAttribute("url", "file:///gen"))),
      List.of("file:///w /", "file:///s /s", "file:///w /"), List.of("file:///gen"));
    assertEquals(List.of("descriptors", "webroots", "sourceRoots"), saved.getChildren().stream().map(Element::getName).toList());
    assertEquals("file:///w/WEB-INF/web.xml", saved.getChild("descriptors").getChild("deploymentDescriptor").getAttributeValue("url"));
    assertEquals(List.of("/", "/s", "/", "/extra"), saved.getChild("webroots").getChildren("root").stream()
      .map(e -> e.getAttributeValue("relative")).toList());
    assertEquals("file:///gen", saved.getChild("sourceRoots").getChild("root").getAttributeValue("url"));
  }

  @Test
  void missingSourceRootsTakeTheModulesAndAreNotSaved() {
    String src = "file://" + myDir.getPath() + "/src";
    assertNull(roundTrip(new Element("configuration"), List.of(), List.of(src)).getChild("sourceRoots"));
    assertEquals(List.of(src), ((WebSettingsEntity)myModuleEntity.getChildren().get(0)).getSourceRoots());
  }
}
