/*
 * Base for stored Java EE facet settings that owns a descriptor set built from the subclass's meta
 * data provider. Subclasses load stored descriptor items through addConfigFileItems, which keeps
 * only the items whose id the provider knows.
 */
package com.intellij.javaee.workspaceModel;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileItem;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Settings of a Java EE facet backed by a stored entity; the deployment descriptors are kept here.
 */
public abstract class JavaeeFacetConfigurationBridge implements FacetConfiguration {
  /**
   * Created once in the constructor and handed out as is by getDescriptorsConfiguration, so
   * callers change this very set.
   */
  private final ConfigFileInfoSet myDescriptorsConfiguration;

  protected JavaeeFacetConfigurationBridge(@NotNull ConfigFileMetaDataProvider metaDataProvider) {
    myDescriptorsConfiguration = new ConfigFileInfoSet(metaDataProvider);
  }

  @NotNull
  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptorsConfiguration;
  }

  protected void addConfigFileItems(@NotNull List<ConfigFileItem> items) {
    for (ConfigFileItem item : items) {
      // Items are matched by id. An item with an id the provider has no meta data for is skipped
      // without error.
      ConfigFileMetaData metaData = myDescriptorsConfiguration.getMetaDataProvider().findMetaData(item.getId());
      if (metaData != null) {
        myDescriptorsConfiguration.addConfigFile(metaData, item.getUrl());
      }
    }
  }
}
