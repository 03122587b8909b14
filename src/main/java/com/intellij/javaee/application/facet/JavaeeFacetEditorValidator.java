/*
 * Checks a Java EE facet's settings when the facet editor asks. Web roots are checked first and
 * the configured descriptor files after them, and the first missing item becomes the error result.
 * Only a facet that is a web facet has its roots checked, and only a bridge configuration has its
 * descriptors checked.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.descriptors.ConfigFileInfo;
import org.jetbrains.annotations.NotNull;

// reports a web root directory or a deployment descriptor of the facet that does not exist
public class JavaeeFacetEditorValidator extends FacetEditorValidator {
  private final JavaeeFacet<?> myFacet;

  /**
   * The context is accepted but not stored; the checks use only the facet.
   */
  public JavaeeFacetEditorValidator(@NotNull JavaeeFacet<?> facet, @NotNull FacetEditorContext context) {
    myFacet = facet;
  }

  @Override
  public ValidationResult check() {
    if (myFacet instanceof WebFacet webFacet) {
      for (WebRoot root : webFacet.getWebRoots()) {
        // A root is reported when its directory URL resolves to no local directory; the message
        // shows the URL turned into a plain path.
        if (root.getFile() == null) {
          return new ValidationResult(J2EEBundle.message("web.root.directory.missing", VfsUtilCore.urlToPath(root.getDirectoryUrl())));
        }
      }
    }
    if (myFacet.getConfiguration() instanceof JavaeeFacetConfigurationBridge configuration) {
      for (ConfigFileInfo info : configuration.getDescriptorsConfiguration().getConfigFileInfos()) {
        String path = VfsUtilCore.urlToPath(info.getUrl());
        // Returns at the first missing descriptor, so only one message is shown even when several
        // descriptors are missing.
        if (LocalFileSystem.getInstance().findFileByPath(path) == null) {
          return new ValidationResult(J2EEBundle.message("descriptor.file.missing", info.getMetaData().getTitle(), path));
        }
      }
    }
    return ValidationResult.OK;
  }
}
