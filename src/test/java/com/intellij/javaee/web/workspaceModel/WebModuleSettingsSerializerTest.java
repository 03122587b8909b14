package com.intellij.javaee.web.workspaceModel;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.jps.serialization.impl.CustomFacetRelatedEntitySerializer;
import com.intellij.platform.workspace.storage.EntitySource;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import org.jdom.Element;
import org.jetbrains.jps.model.serialization.facet.FacetState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class WebModuleSettingsSerializerTest {
  @TempDir
  File myDir;
  private String myUrl;
  private Module myModule;
  private ModuleEntity myModuleEntity;
  private final MutableEntityStorage myStorage = new MutableEntityStorage();

  @SuppressWarnings("unchecked")
  private final CustomFacetRelatedEntitySerializer<WebSettingsEntity> mySerializer =
    (CustomFacetRelatedEntitySerializer<WebSettingsEntity>)ExtensionPointName.create("com.intellij.workspaceModel.customFacetRelatedEntitySerializer")
      .getExtensionList().get(0);

  private WebFacet load(Element configuration) {
    new File(myDir, "src").mkdirs();
    myUrl = "file://" + myDir.getPath();
    myModule = WebPluginHost.createModule(myDir);
    myModuleEntity = new ModuleEntity(myModule.getName());
    myModuleEntity.getSourceRootUrls().addAll(Arrays.asList(ModuleRootManager.getInstance(myModule).getSourceRootUrls(true)));
    myStorage.addEntity(myModuleEntity);
    FacetState state = new FacetState();
    state.setName("Web");
    state.setConfiguration(configuration);
    mySerializer.loadEntitiesFromFacetState(myModuleEntity, state, s -> new EntitySource() {
    });
    WebSettingsEntity entity = (WebSettingsEntity)myModuleEntity.getChildren().get(0);
    WebFacet facet = WebFacetType.getInstance().createFacet(myModule, entity.getName(), new WebFacetConfigurationBridge(entity), null);
    FacetManager.getInstance(myModule).createModifiableModel().addFacet(facet);
    return facet;
  }

  private static Element root(String url, String relative) {
    return new Element("root").setAttribute("url", url).setAttribute("relative", relative);
  }

  private Element save() {
    return mySerializer.serialize((WebSettingsEntity)myModuleEntity.getChildren().get(0), new Element("configuration"));
  }

  @Test
  void roundTripKeepsRootsInOrderAndDescriptors() {
    Element configuration = new Element("configuration")
      .addContent(new Element("descriptors").addContent(new Element("deploymentDescriptor").setAttribute("name", "web.xml")
                                                          .setAttribute("url", "file:///w/WEB-INF/web.xml")))
      .addContent(new Element("webroots").addContent(root("file:///w", "/")).addContent(root("file:///s", "/static"))
                    .addContent(root("file:///w", "/")))
      .addContent(new Element("sourceRoots").addContent(new Element("root").setAttribute("url", "file:///gen")));
    WebFacet facet = load(configuration);
    assertEquals(List.of("file:///w /", "file:///s /static", "file:///w /"), facet.getWebRoots().stream()
      .map(r -> r.getDirectoryUrl() + " " + r.getRelativePath()).toList());
    assertEquals(List.of("file:///gen"), facet.getWebConfiguration().getSourceRoots());

    facet.addWebRoot(myUrl + "/extra", "/extra");
    ((WebFacetBridge)facet).updateExistingEntityInStorage((WebSettingsEntity)myModuleEntity.getChildren().get(0), myStorage);
    Element saved = save();
    assertEquals(List.of("descriptors", "webroots", "sourceRoots"), saved.getChildren().stream().map(Element::getName).toList());
    assertEquals("file:///w/WEB-INF/web.xml", saved.getChild("descriptors").getChild("deploymentDescriptor").getAttributeValue("url"));
    assertEquals(List.of("/", "/static", "/", "/extra"), saved.getChild("webroots").getChildren("root").stream()
      .map(e -> e.getAttributeValue("relative")).toList());
    assertEquals("file:///gen", saved.getChild("sourceRoots").getChild("root").getAttributeValue("url"));
  }

  @Test
  void missingSourceRootsTakeTheModulesAndAreNotSaved() {
    WebFacet facet = load(new Element("configuration"));
    assertEquals(List.of(myUrl + "/src"), facet.getWebConfiguration().getSourceRoots());
    ((WebFacetBridge)facet).updateExistingEntityInStorage((WebSettingsEntity)myModuleEntity.getChildren().get(0), myStorage);
    assertEquals(List.of(myUrl + "/src"), ((WebSettingsEntity)myModuleEntity.getChildren().get(0)).getSourceRoots());
    assertNull(save().getChild("sourceRoots"));
  }
}
