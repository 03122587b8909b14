// Stand-in for the host IDE's download service.
package com.intellij.util.download;

import com.intellij.openapi.application.ApplicationManager;

import java.net.URL;

public final class DownloadableFileService {
  public static DownloadableFileService getInstance() { return ApplicationManager.getApplication().getService(DownloadableFileService.class); }

  public <F extends DownloadableFileSetDescription> DownloadableFileSetVersions<F> createFileSetVersions(String groupId, URL... localUrls) {
    return new DownloadableFileSetVersions<>(localUrls);
  }

  public DownloadableFileSetDescription createDownloader(DownloadableFileSetDescription description) { return description; }
}
