// Stand-in for the host IDE's description of one version of a set of files to download; it is its own downloader,
// and its URLs are relative to the system property host.download.base.url.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public record DownloadableFileSetDescription(String getVersionString, List<DownloadableFileDescription> files) {
  public List<Pair<File, DownloadableFileDescription>> download(File targetDir) throws IOException {
    String base = System.getProperty("host.download.base.url");
    if (base == null) throw new IOException("the system property host.download.base.url is not set");
    Files.createDirectories(targetDir.toPath());
    List<Pair<File, DownloadableFileDescription>> result = new ArrayList<>();
    for (DownloadableFileDescription description : files) {
      File file = new File(targetDir, description.getDefaultFileName());
      try (InputStream in = new URL(new URL(base.replaceAll("/?$", "/")), description.getDownloadUrl()).openStream()) {
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      result.add(Pair.create(file, description));
    }
    return result;
  }
}
