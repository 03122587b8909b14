// Stand-in for the host IDE's wizard state: the version chosen per framework type, told to listeners.
package com.intellij.ide.util.newProjectWizard.impl;

import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkVersionListener;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameworkSupportModelBase extends FrameworkSupportModel {
  private final Map<String, FrameworkVersion> myVersions = new HashMap<>();
  private final List<FrameworkVersionListener> myListeners = new ArrayList<>();

  public void addFrameworkVersionListener(FrameworkVersionListener listener, Object parentDisposable) {
    myListeners.add(listener);
  }

  public FrameworkVersion getSelectedVersion(String frameworkTypeId) {
    return myVersions.get(frameworkTypeId);
  }

  public void setSelectedVersion(String frameworkTypeId, FrameworkVersion version) {
    myVersions.put(frameworkTypeId, version);
    myListeners.forEach(listener -> listener.versionChanged(version));
  }
}
