// Stand-in for the host IDE's wizard state: the version chosen per framework type, told to listeners.
package com.intellij.ide.util.newProjectWizard.impl

import com.intellij.framework.FrameworkVersion
import com.intellij.framework.addSupport.FrameworkVersionListener
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel

class FrameworkSupportModelBase : FrameworkSupportModel() {
  private val versions = HashMap<String, FrameworkVersion?>()
  private val listeners = ArrayList<FrameworkVersionListener>()

  /**
   * Unlike the platform, this ignores parentDisposable, so the listener is never removed.
   */
  fun addFrameworkVersionListener(listener: FrameworkVersionListener, parentDisposable: Any?) {
    listeners.add(listener)
  }

  fun getSelectedVersion(frameworkTypeId: String): FrameworkVersion? = versions[frameworkTypeId]

  fun setSelectedVersion(frameworkTypeId: String, version: FrameworkVersion?) {
    versions[frameworkTypeId] = version
    listeners.forEach { it.versionChanged(version) }
  }
}
