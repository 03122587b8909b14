package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class WebFacet extends JavaeeFacet<WebFacetConfiguration> {
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<>("web");

  protected WebFacet(WebFacetType facetType, Module module, String name, WebFacetConfiguration configuration, Facet<?> underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public static Collection<WebFacet> getInstances(@NotNull Module module) {
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  @NotNull
  public WebFacetConfiguration getWebConfiguration() {
    return getConfiguration();
  }

  @NotNull
  public abstract List<WebRoot> getWebRoots();

  public abstract void addWebRoot(@NotNull String directoryUrl, @NotNull String relativePath);

  public void addWebRoot(@NotNull VirtualFile directory, @NotNull String relativePath) {
    addWebRoot(directory.getUrl(), relativePath);
  }

  /**
   * The existing source root directories the facet uses.
   */
  @NotNull
  public Collection<VirtualFile> getSourceRoots() {
    List<VirtualFile> roots = new ArrayList<>();
    for (String url : getWebConfiguration().getSourceRoots()) {
      VirtualFile root = LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(url));
      if (root != null) {
        roots.add(root);
      }
    }
    return roots;
  }
}
