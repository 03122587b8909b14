/*
 * Extension point through which other code creates a web path and PSI references for text matched
 * by a servlet mapping. Both methods receive the ServletMappingInfo that tells which pattern
 * matched and how.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.paths.PathReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlElement;

public interface CustomServletReferenceProvider {
  ExtensionPointName<CustomServletReferenceProvider> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.javaee.web.customServletReferenceProvider");

  PathReference createWebPath(String path, XmlElement element, ServletMappingInfo info);

  PsiReference[] createReferences(PsiElement element, ServletMappingInfo info, boolean soft);
}
