// Stand-in for the host IDE's set of descriptor kinds a facet type knows.
package com.intellij.util.descriptors;

public class ConfigFileMetaDataProvider {
  private final ConfigFileMetaData[] myMetaData;

  public ConfigFileMetaDataProvider(ConfigFileMetaData... metaData) {
    myMetaData = metaData;
  }

  public ConfigFileMetaData[] getMetaData() {
    return myMetaData;
  }

  public ConfigFileMetaData findMetaData(String id) {
    for (ConfigFileMetaData metaData : myMetaData) {
      if (metaData.getId().equals(id)) return metaData;
    }
    return null;
  }
}
