// Stand-in for the host IDE's descriptor file of a facet: its kind and URL.
package com.intellij.util.descriptors;

public class ConfigFileInfo {
  private final ConfigFileMetaData myMetaData;
  private final String myUrl;

  public ConfigFileInfo(ConfigFileMetaData metaData, String url) {
    myMetaData = metaData;
    myUrl = url;
  }

  public ConfigFileMetaData getMetaData() {
    return myMetaData;
  }

  public String getUrl() {
    return myUrl;
  }
}
