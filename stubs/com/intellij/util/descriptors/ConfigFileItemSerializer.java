// Stand-in for the host IDE's reading and writing of descriptor files in a facet's settings element.
package com.intellij.util.descriptors;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface ConfigFileItemSerializer {
  default void serializeConfigFiles(@NotNull List<ConfigFileItem> items, @NotNull Element rootElement) {
    Element descriptors = new Element("descriptors");
    for (ConfigFileItem item : items) {
      descriptors.addContent(new Element("deploymentDescriptor").setAttribute("name", item.getId()).setAttribute("url", item.getUrl()));
    }
    rootElement.addContent(descriptors);
  }

  default @NotNull List<ConfigFileItem> deserializeConfigFiles(@Nullable Element rootElement) {
    List<ConfigFileItem> items = new ArrayList<>();
    Element descriptors = rootElement == null ? null : rootElement.getChild("descriptors");
    if (descriptors != null) {
      for (Element descriptor : descriptors.getChildren("deploymentDescriptor")) {
        items.add(new ConfigFileItem(descriptor.getAttributeValue("name"), descriptor.getAttributeValue("url")));
      }
    }
    return items;
  }
}
