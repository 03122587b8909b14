// Stand-in for the host IDE's file set versions: <version string="..."><file url="..."/></version> elements.
package com.intellij.util.download;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class DownloadableFileSetVersions<F extends DownloadableFileSetDescription> {
  private final URL[] myUrls;

  DownloadableFileSetVersions(URL[] urls) { myUrls = urls; }

  @SuppressWarnings("unchecked")
  public List<F> fetchVersions() {
    List<F> result = new ArrayList<>();
    try {
      for (URL url : myUrls) {
        NodeList versions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getElementsByTagName("version");
        for (int i = 0; i < versions.getLength(); i++) {
          Element version = (Element)versions.item(i);
          List<DownloadableFileDescription> files = new ArrayList<>();
          for (int j = 0; j < version.getElementsByTagName("file").getLength(); j++) {
            files.add(new DownloadableFileDescription(((Element)version.getElementsByTagName("file").item(j)).getAttribute("url")));
          }
          result.add((F)new DownloadableFileSetDescription(version.getAttribute("string"), files));
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return result;
  }
}
