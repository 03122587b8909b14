/*
 * Defines the web.xml descriptor metadata that openModule registers: a bundle-localized title, the
 * web.xml name in WEB-INF, and seven versions from 2.4 to 6.0, each paired with its own resource
 * name.
 */
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

public final class DeploymentDescriptorsConstants {
  /**
   * The title comes from J2EEBundle when the class initializes, so a missing bundle key fails
   * class loading.
   */
  public static final ConfigFileMetaData WEB_XML_META_DATA = new ConfigFileMetaData(
    J2EEBundle.message("web.xml.descriptor.title"), "web.xml", "web.xml", "WEB-INF", new ConfigFileVersion[]{
    new ConfigFileVersion("2.4", "web.2_4.xml"),
    new ConfigFileVersion("2.5", "web.2_5.xml"),
    new ConfigFileVersion("3.0", "web.3_0.xml"),
    new ConfigFileVersion("3.1", "web.3_1.xml"),
    new ConfigFileVersion("4.0", "web.4_0.xml"),
    new ConfigFileVersion("5.0", "web.5_0.xml"),
    new ConfigFileVersion("6.0", "web.6_0.xml")});

  private DeploymentDescriptorsConstants() {
  }
}
