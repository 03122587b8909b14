/*
 * Finds web content roots while a project is imported from existing sources. For each directory it
 * checks its direct children's file types: any JSP or JSPX makes it a Java module root with web as
 * an extra module type, otherwise any HTML, XHTML or js file makes it a plain web module root. A
 * matched directory's subdirectories are not scanned; an unmatched one is descended into. The
 * collected roots are then turned into modules by the import builder.
 */
package com.intellij.javaee.web.framework;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.DetectedContentRoot;
import com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot;
import com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector;
import com.intellij.javaee.web.WebBundle;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleTypeBase;
import com.intellij.xml.util.JspFileTypeUtil;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class WebProjectStructureDetector extends ProjectStructureDetector {

  @Override
  @NotNull
  public DirectoryProcessingResult detectRoots(@NotNull File dir,
                                               File @NotNull [] children,
                                               @NotNull File base,
                                               @NotNull final List<DetectedProjectRoot> result) {
    FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    boolean containsStaticWeb = false;
    boolean containsDynamicWeb = false;
    for (File child : children) {
      FileType fileType = fileTypeManager.getFileTypeByFileName(child.getName());
      // The |= keeps a flag true once any child matches; js files are recognised by their file
      // type's default extension.
      containsStaticWeb |= fileType == HtmlFileType.INSTANCE || fileType == XHtmlFileType.INSTANCE
        || fileType.getDefaultExtension().equals("js");
      containsDynamicWeb |= JspFileTypeUtil.isJspOrJspX(fileType);
    }
    // Dynamic content takes precedence, so a folder with both JSP and HTML becomes a Java module.
    if (containsDynamicWeb) {
      result.add(new DetectedContentRoot(dir, WebBundle.message("web.project.structure.root.type.name.java.web"),
                                         JavaModuleType.getModuleType(), new ModuleType[]{WebModuleTypeBase.getInstance()}));
      // Skipping children stops nested folders inside a detected root from being reported as
      // further roots.
      return DirectoryProcessingResult.SKIP_CHILDREN;
    }
    else if (containsStaticWeb) {
      result.add(new DetectedContentRoot(dir, WebBundle.message("web.project.structure.root.type.name.web"),
                                         WebModuleTypeBase.getInstance(), new ModuleType[0]));
      return DirectoryProcessingResult.SKIP_CHILDREN;
    }

    // Nothing web-related here, so the scan continues into subdirectories.
    return DirectoryProcessingResult.PROCESS_CHILDREN;
  }

  @Override
  public void setupProjectStructure(@NotNull final Collection<DetectedProjectRoot> roots,
                                    @NotNull final ProjectDescriptor projectDescriptor,
                                    @NotNull final ProjectFromSourcesBuilder builder) {
    // Module creation is delegated to the builder, which lays out modules from the detected
    // content roots.
    builder.setupModulesByContentRoots(projectDescriptor, roots);
  }
}
