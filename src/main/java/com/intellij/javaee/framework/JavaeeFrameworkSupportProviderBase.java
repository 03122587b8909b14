/*
 * Subclasses supply the framework type, names and UI. The base class builds the version list from
 * the descriptor metadata. Through the inner configurable's addSupport, it creates the facet,
 * writes the descriptor from a template and registers it. addSupport runs setupConfiguration
 * before the facet is added and createFiles last, after the descriptor step.
 */
package com.intellij.javaee.framework;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.javaee.appServers.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a Java EE framework to a module: its facet and the deployment descriptor of the chosen version.
 */
public abstract class JavaeeFrameworkSupportProviderBase<F extends JavaeeFacet<C>, C extends FacetConfiguration> {
  private final FacetType<F, C> myFacetType;
  private final ConfigFileMetaData myMetaData;
  /**
   * Appended directly to the module's first content root URL with no separator in between, so it
   * needs its own leading slash.
   */
  private final String myDefaultWebDir;
  private final List<JavaeeFrameworkVersionBase> myVersions = new ArrayList<>();

  protected JavaeeFrameworkSupportProviderBase(FacetType<F, C> facetType, ConfigFileMetaData metaData, String defaultWebDir) {
    myFacetType = facetType;
    myMetaData = metaData;
    myDefaultWebDir = defaultWebDir;
  }

  @NotNull
  protected JavaeeFrameworkVersionBase createVersion(@NotNull ConfigFileVersion version) {
    return new JavaeeFrameworkVersionBase(version);
  }

  // The descriptor's versions, oldest first.
  public List<JavaeeFrameworkVersionBase> getFrameworkVersions() {
    // The list is filled on the first call in metadata order, and the same mutable list is
    // returned afterwards. If the metadata has no versions, the list stays empty and the fill is
    // tried again on each call.
    if (myVersions.isEmpty()) {
      for (ConfigFileVersion version : myMetaData.getVersions()) myVersions.add(createVersion(version));
    }
    return myVersions;
  }

  @NotNull
  public abstract FrameworkTypeEx getFrameworkType();

  @NotNull
  public abstract FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model);

  @NotNull
  public abstract String getPresentableName();

  public abstract String getVersionLabel();

  public boolean isEnabledForModuleBuilder(@NotNull ModuleBuilder builder) {
    return "JAVA_MODULE".equals(builder.getBuilderId());
  }

  /**
   * Empty hook run on the new facet before it is added, with the version addSupport chose, which
   * may be null.
   */
  protected void setupConfiguration(F facet, ModifiableRootModel rootModel, ConfigFileVersion configFileVersion) {
  }

  protected abstract void createFiles(F facet, JavaeeFrameworkSupportInfoCollector collector);

  public abstract class JavaeeFrameworkSupportConfigurable extends FrameworkSupportInModuleConfigurable {
    protected final FrameworkSupportModel myModel;

    protected JavaeeFrameworkSupportConfigurable(FrameworkSupportModel model) {
      myModel = model;
    }

    @Nullable
    protected ConfigFileVersion getVersionToCreate(JavaeeFrameworkVersionBase version) {
      return version.getConfigFileVersion();
    }

    @Override
    public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel) {
      List<JavaeeFrameworkVersionBase> versions = getFrameworkVersions();
      // Takes the version selected in the model for this framework type. When nothing is selected,
      // or the selection is of another type, the last list entry is used, which is the newest. The
      // cast requires a FrameworkSupportModelBase, and an empty version list makes get(-1) throw.
      ConfigFileVersion version = getVersionToCreate(
        ((FrameworkSupportModelBase)myModel).getSelectedVersion(getFrameworkType().getId()) instanceof JavaeeFrameworkVersionBase selected
        ? selected : versions.get(versions.size() - 1));
      F facet = myFacetType.createFacet(module, myFacetType.getPresentableName(), myFacetType.createDefaultConfiguration(), null);
      setupConfiguration(facet, rootModel, version);
      FacetManager.getInstance(module).createModifiableModel().addFacet(facet);
      if (version != null) {
        Path file = Path.of(VfsUtilCore.urlToPath(rootModel.getContentRootUrls()[0] + myDefaultWebDir),
                            myMetaData.getDirectoryPath(), myMetaData.getFileName());
        FileTemplateManager templates = FileTemplateManager.getInstance(module.getProject());
        try {
          // An existing descriptor is kept as it is.
          if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            // The template is rendered with the manager's default properties and written with
            // java.nio, so the file goes straight to disk rather than through the virtual file
            // system.
            Files.writeString(file, templates.getJ2eeTemplate(version.getTemplateName()).getText(templates.getDefaultProperties()));
          }
        }
        catch (IOException e) {
          // The facet has already been added at this point; only the descriptor is neither written
          // nor registered.
          throw new UncheckedIOException(e);
        }
        if (facet.getConfiguration() instanceof JavaeeFacetConfigurationBridge bridge) {
          // The URL is registered even when the file already existed, so the validator's
          // descriptor check covers it.
          bridge.getDescriptorsConfiguration().addConfigFile(myMetaData, VfsUtilCore.pathToUrl(file.toString()));
        }
      }
      createFiles(facet, new JavaeeFrameworkSupportInfoCollector());
    }
  }
}
