// Stand-in for the host IDE's DOM access; the root tag is named after the DOM interface (WebApp: web-app).
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.impl.DomInvocationHandler;

public class DomManager {
  public static DomManager getDomManager(Project project) { return project.getService(DomManager.class); }

  public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> domClass) {
    XmlTag root = file.getRootTag();
    if (root == null || !root.getName().equals(DomInvocationHandler.xmlName(domClass.getSimpleName()))) return null;
    return new DomFileElement<>(DomInvocationHandler.create(domClass, root, null));
  }
}
