// Stand-in for the host IDE's descriptor files of a facet.
package com.intellij.util.descriptors;

import java.util.ArrayList;
import java.util.List;

public class ConfigFileInfoSet {
  private final ConfigFileMetaDataProvider myMetaDataProvider;
  private final List<ConfigFileInfo> myInfos = new ArrayList<>();

  public ConfigFileInfoSet(ConfigFileMetaDataProvider metaDataProvider) {
    myMetaDataProvider = metaDataProvider;
  }

  public ConfigFileMetaDataProvider getMetaDataProvider() {
    return myMetaDataProvider;
  }

  public void addConfigFile(ConfigFileMetaData metaData, String url) {
    myInfos.add(new ConfigFileInfo(metaData, url));
  }

  public void setConfigFileItems(List<ConfigFileItem> items) {
    myInfos.clear();
    for (ConfigFileItem item : items) {
      ConfigFileMetaData metaData = myMetaDataProvider.findMetaData(item.getId());
      if (metaData != null) addConfigFile(metaData, item.getUrl());
    }
  }

  public ConfigFileInfo[] getConfigFileInfos() {
    return myInfos.toArray(new ConfigFileInfo[0]);
  }
}
