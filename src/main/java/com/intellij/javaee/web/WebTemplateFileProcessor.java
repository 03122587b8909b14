/*
 * Turns a web.xml into project template text. It replaces the version attribute's value with the
 * wrapped WEB_XML_VERSION placeholder, and the trailing schema file name in schemaLocation with
 * ${WEB_XML_VERSION_FILE}.xsd. All PSI and DOM access runs inside a blocking read action. Files
 * that are not XML, or have no WebApp root, give null.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

final class WebTemplateFileProcessor extends ProjectTemplateFileProcessor {
  @Override
  protected @Nullable String encodeFileText(final String content, final VirtualFile file, final Project project) throws IOException {
    // Reading PSI and DOM needs read access; the lambda's result, text or null, is returned as the
    // result.
    return ReadAction.computeBlocking(() -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile instanceof XmlFile) {
        DomFileElement<WebApp> element = DomManager.getDomManager(project).getFileElement((XmlFile) psiFile, WebApp.class);
        if (element != null) {
          String elementText = psiFile.getText();
          final XmlAttributeValue attributeValue = element.getRootElement().getVersion().getXmlAttributeValue();
          if (attributeValue != null) {
            // Offsets come from the unmodified file text, which is still valid here because this
            // is the first replacement.
            elementText = attributeValue.getValueTextRange().replace(elementText, wrap("WEB_XML_VERSION"));
          }
          final XmlAttribute schemaLocation = element.getRootElement().getXmlTag().getAttribute("schemaLocation",
                                                                                               "http://www.w3.org/2001/XMLSchema-instance");
          if (schemaLocation != null) {
            String location = schemaLocation.getValue();
            if (location != null) {
              // Drops as many trailing characters as "2_4.xsd" has and appends the template file
              // name, so ".../web-app_2_4.xsd" becomes ".../web-app_${WEB_XML_VERSION_FILE}.xsd".
              location = location.substring(0, location.length() - "2_4.xsd".length()) + "${WEB_XML_VERSION_FILE}.xsd";
              // The value range is relative to the value element, so it is shifted by that
              // element's start to get a file offset, and past a version value replaced before it.
              int start = schemaLocation.getValueElement().getTextRange().getStartOffset();
              // The length difference is how much the version replacement grew or shrank the text;
              // if the placeholder is 5 characters longer than the old value, a schemaLocation
              // after it moves right by 5.
              if (attributeValue != null && attributeValue.getTextRange().getStartOffset() < start) start += elementText.length() - psiFile.getText().length();
              elementText = schemaLocation.getValueTextRange().shiftRight(start).replace(elementText, location);
            }
          }
          // Both placeholders are applied only to this returned string; the file itself is not
          // changed.
          return elementText;
        }
      }
      return null;
    });
  }
}
