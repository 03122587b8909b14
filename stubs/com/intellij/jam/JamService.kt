// Stand-in for the host IDE's annotated-class index: the stand-in host indexes no Java sources, so it finds none.
package com.intellij.jam

import com.intellij.jam.reflect.JamClassMeta
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

class JamService {
  fun <T> getJamClassElements(meta: JamClassMeta<T>, annotation: String, scope: GlobalSearchScope?): List<T> = listOf()

  companion object {
    @JvmStatic fun getJamService(project: Project): JamService = project.getService(JamService::class.java)
  }
}
