/*
 * Describes the web facet type, which is registered as an extension and found through getInstance.
 * It creates facets and default configurations through WebFacetBridgeFactory. Its meta data
 * provider offers web.xml as the only descriptor kind, and it names the WAR artifact types and the
 * places inside the archive for classes and jars.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.workspaceModel.WebFacetBridgeFactory;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jetbrains.annotations.NotNull;

public class WebFacetType extends FacetType<WebFacet, WebFacetConfiguration> {
  /**
   * One provider per type instance, built from the web.xml meta data alone, so descriptor sets
   * made from it recognize only web.xml.
   */
  private final ConfigFileMetaDataProvider myDescriptorsMetaDataProvider =
    new ConfigFileMetaDataProvider(DeploymentDescriptorsConstants.WEB_XML_META_DATA);

  public WebFacetType() {
    // Uses WebFacet.ID, so FacetManager lookups by that id return facets of this type.
    super(WebFacet.ID, "web", WebBundle.message("web.facet.type.name"));
  }

  @NotNull
  public static WebFacetType getInstance() {
    // Scans the registered facet types and returns the first that is a WebFacetType. A type that
    // is not registered ends in IllegalStateException rather than null.
    for (FacetType<?, ?> type : EP_NAME.getExtensionList()) {
      if (type instanceof WebFacetType webFacetType) return webFacetType;
    }
    throw new IllegalStateException("The web facet type is not registered");
  }

  @NotNull
  public ConfigFileMetaDataProvider getDescriptorsMetaDataProvider() {
    return myDescriptorsMetaDataProvider;
  }

  public ArtifactType getExplodedArtifactType() {
    // Both artifact types come from WebArtifactUtil, and this one is the unpacked WAR directory
    // layout.
    return WebArtifactUtil.getInstance().getExplodedWarArtifactType();
  }

  public ArtifactType getArchiveArtifactType() {
    return WebArtifactUtil.getInstance().getWarArtifactType();
  }

  /** Where classes go in a web application's layout; jars go to getDefaultUriForJar. */
  public String getDefaultUriForDirectory() {
    return "WEB-INF/classes";
  }

  public String getDefaultUriForJar() {
    return "WEB-INF/lib";
  }

  @Override
  public WebFacetConfiguration createDefaultConfiguration() {
    // Default settings are bridge-backed configurations made by WebFacetBridgeFactory.
    return WebFacetBridgeFactory.createConfiguration();
  }

  @Override
  public WebFacet createFacet(Module module, String name, WebFacetConfiguration configuration, Facet<?> underlyingFacet) {
    // Every facet this type creates is built by WebFacetBridgeFactory, which is passed this type.
    return WebFacetBridgeFactory.createFacet(this, module, name, configuration, underlyingFacet);
  }
}
