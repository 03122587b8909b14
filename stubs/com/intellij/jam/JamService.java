// Stand-in for the host IDE's annotated-class index: the stand-in host indexes no Java sources, so it finds none.
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

public class JamService {
  public static JamService getJamService(Project project) { return project.getService(JamService.class); }

  public <T> List<T> getJamClassElements(JamClassMeta<T> meta, String annotation, GlobalSearchScope scope) { return List.of(); }
}
