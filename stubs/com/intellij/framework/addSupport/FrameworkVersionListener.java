// Stand-in for the host IDE's listener to the version chosen in the wizard.
package com.intellij.framework.addSupport;

import com.intellij.framework.FrameworkVersion;

public interface FrameworkVersionListener {
  void versionChanged(FrameworkVersion version);
}
