/*
 * Pairs a framework version, named after a descriptor version, with that descriptor version, so
 * that addSupport can recover which template to write.
 */
package com.intellij.javaee.framework;

import com.intellij.framework.FrameworkVersion;
import com.intellij.util.descriptors.ConfigFileVersion;

public class JavaeeFrameworkVersionBase extends FrameworkVersion {
  private final ConfigFileVersion myConfigFileVersion;

  public JavaeeFrameworkVersionBase(ConfigFileVersion configFileVersion) {
    super(configFileVersion.getName());
    myConfigFileVersion = configFileVersion;
  }

  public ConfigFileVersion getConfigFileVersion() {
    return myConfigFileVersion;
  }
}
