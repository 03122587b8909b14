// Stand-in for the host IDE's description of one file to download.
package com.intellij.util.download;

public record DownloadableFileDescription(String getDownloadUrl) {
  public String getDefaultFileName() { return getDownloadUrl.substring(getDownloadUrl.lastIndexOf('/') + 1); }
}
