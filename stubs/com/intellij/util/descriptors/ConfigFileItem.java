// Stand-in for the host IDE's stored descriptor file: meta-data id and URL.
package com.intellij.util.descriptors;

import java.util.Objects;

public final class ConfigFileItem {
  private final String myId;
  private final String myUrl;

  public ConfigFileItem(String id, String url) {
    myId = id;
    myUrl = url;
  }

  public String getId() {
    return myId;
  }

  public String getUrl() {
    return myUrl;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ConfigFileItem item && myId.equals(item.myId) && myUrl.equals(item.myUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myId, myUrl);
  }
}
