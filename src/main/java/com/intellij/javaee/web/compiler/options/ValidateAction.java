/*
 * An IDE action that validates the JSP files of a web facet by running a compile with Jasper
 * validation against the facet's exploded WAR artifacts. isActive decides whether the action is
 * shown and sets its label. A facet node in the Java EE view enables it directly. Otherwise the
 * selection must resolve to a web facet that has an exploded WAR artifact with an output path, and
 * it must include a JSP file or a directory inside the facet's web roots. actionPerformed collects
 * JSP and JSPX files from the facet's web roots or from the selection, builds a file-set compile
 * scope with module, artifact and JSP-validation build scopes attached, marks that scope for
 * validation and starts the compile.
 */
package com.intellij.javaee.web.compiler.options;

import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.compiler.impl.FileSetCompileScope;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.validation.JasperArtifactValidator;
import com.intellij.javaee.web.validation.JasperValidationScopeProvider;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.JspFileTypeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.api.CmdlineRemoteProto;

final class ValidateAction extends JavaeeAbstractAction {
  @Override
  protected boolean isActive(@NotNull AnActionEvent e) {
    // The facet node is checked first, so a facet selected in the view takes precedence over any
    // selected files.
    final JavaeeFacet javaeeFacet = e.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    if (javaeeFacet != null) {
      e.getPresentation().setText(J2EEBundle.messagePointer("action.text.validate.facet", javaeeFacet.getName()));
      return true;
    }
    final VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (files == null || files.length == 0) {
      return false;
    }
    final Project project = e.getData(CommonDataKeys.PROJECT);
    if (project == null) {
      return false;
    }
    // Only the first selected file decides the facet; the other files are not checked against it.
    final WebFacet webFacet = WebUtil.getWebFacet(files[0], project);
    if (webFacet == null) {
      return false;
    }

    // Artifacts without an output path are already filtered out, so a facet whose exploded WARs
    // all lack one disables the action.
    List<Artifact> webArtifacts = getWebArtifacts(webFacet);
    if (webArtifacts.isEmpty()) {
      return false;
    }

    String locationToValidate = getJSPsLocationToValidate(webFacet, files);
    if (locationToValidate == null) {
      return false;
    }
    e.getPresentation().setText(J2EEBundle.messagePointer("action.name.validate.location", locationToValidate));
    return true;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // Update checks run on a background thread, so isActive is not called on the event dispatch
    // thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(final @NotNull AnActionEvent event) {
    Project project = event.getData(CommonDataKeys.PROJECT);
    if (project == null) return;
    final JavaeeFacet javaeeFacet = event.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    // A Java EE facet node that is not a web facet leaves webFacet null, so the selected files are
    // used instead.
    WebFacet webFacet = javaeeFacet instanceof WebFacet ? (WebFacet)javaeeFacet : null;
    final List<VirtualFile> originalFileDirs = new ArrayList<>();
    if (webFacet == null) {
      final VirtualFile[] files = event.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
      if (files != null && files.length > 0) {
        webFacet = WebUtil.getWebFacet(files[0], project);
        ContainerUtil.addAll(originalFileDirs, files);
      }
    }
    else {
      for (WebRoot webRoot : webFacet.getWebRoots()) {
        VirtualFile dir = webRoot.getFile();
        if (dir != null) {
          originalFileDirs.add(dir);
        }
      }
    }

    if (webFacet == null || originalFileDirs.isEmpty()) return;

    // A LinkedHashSet keeps discovery order and drops duplicates when selections overlap, for
    // example a directory and a JSP inside it.
    final Set<VirtualFile> jspFiles = new LinkedHashSet<>();
    for (final VirtualFile dir : originalFileDirs) {
      VfsUtilCore.processFilesRecursively(dir, file -> {
        if (!file.isDirectory() && JspFileTypeUtil.isJspOrJspX(file.getFileType())) {
          jspFiles.add(file);
        }
        // Returning true continues the walk into every subdirectory.
        return true;
      });
    }
    List<Artifact> artifacts = getWebArtifacts(webFacet);
    // The scope holds only the files and no modules; module and artifact targets are added to the
    // external-build scopes below.
    CompileScope filesScope = new FileSetCompileScope(jspFiles, com.intellij.openapi.module.Module.EMPTY_ARRAY);
    Set<com.intellij.openapi.module.Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(artifacts, project);

    List<CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope> scopes = new ArrayList<>();
    CompileScopeUtil.addScopesForModules(modules, Collections.emptyList(), scopes, false);
    scopes.add(CompileScopeUtil.createScopeForArtifacts(artifacts, true));
    scopes.add(JasperValidationScopeProvider.createJspValidationScope(artifacts));
    // Attaches the collected target scopes to filesScope, so the external build receives them with
    // this compile request.
    CompileScopeUtil.setBaseScopeForExternalBuild(filesScope, scopes);

    // The flag must be set on the same scope object before compile is called, so the validator
    // runs for this request.
    JasperArtifactValidator.setRunValidation(filesScope);
    CompilerManager.getInstance(project).compile(filesScope, null);
  }

  private static List<Artifact> getWebArtifacts(WebFacet webFacet) {
    // Only exploded WAR artifacts that contain the facet are considered.
    final Collection<Artifact> artifacts = JavaeeArtifactUtil.getInstance().getArtifactsContainingFacet(webFacet, ExplodedWarArtifactType.getInstance());
    final List<Artifact> result = new ArrayList<>();
    for (Artifact artifact : artifacts) {
      if (artifact.getOutputPath() != null) {
        result.add(artifact);
      }
    }
    return result;
  }

  /**
   * Returns a label for the first file that is a JSP or a directory inside the web roots, or null
   * if there is none. files.length counts every selected item, not just the matching ones. For
   * example, with a directory inside a web root followed by a.jsp, the directory matches first and
   * the selected-directories message is returned.
   */
  private static @Nullable String getJSPsLocationToValidate(final WebFacet webFacet, final VirtualFile[] files) {
    final List<WebRoot> webRoots = webFacet.getWebRoots();
    for (VirtualFile file : files) {
      final FileType fileType = file.getFileType();
      if (JspFileTypeUtil.isJspOrJspX(fileType)) {
        return files.length == 1
               ? J2EEBundle.message("location.to.validate.jsp", file.getName())
               : J2EEBundle.message("location.to.validate.selected.jsps");
      }
      else if (file.isDirectory() && WebUtil.isInsideWebRoots(file, webRoots)) {
        if (files.length == 1) {
          return J2EEBundle.message("location.to.validate.all.jsps.in.directory", file.getName());
        }
        return J2EEBundle.message("location.to.validate.all.jsps.in.selected.directories");
      }
    }
    return null;
  }
}
