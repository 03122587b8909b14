// Stand-in for the host IDE's description of a kind of descriptor file.
package com.intellij.util.descriptors;

public class ConfigFileMetaData {
  private final String myTitle;
  private final String myId;
  private final String myFileName;
  private final String myDirectoryPath;
  private final ConfigFileVersion[] myVersions;

  public ConfigFileMetaData(String title, String id, String fileName, String directoryPath, ConfigFileVersion[] versions) {
    myTitle = title;
    myId = id;
    myFileName = fileName;
    myDirectoryPath = directoryPath;
    myVersions = versions;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getId() {
    return myId;
  }

  public String getFileName() {
    return myFileName;
  }

  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  public ConfigFileVersion[] getVersions() {
    return myVersions;
  }

  public ConfigFileVersion getDefaultVersion() {
    return myVersions[myVersions.length - 1];
  }
}
