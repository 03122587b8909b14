/*
 * Keeps WebRoot objects built from the web root data in the facet's configuration. The
 * configuration holds the stored data, and myWebRoots is a cache rebuilt by
 * updateWebRootsFromConfig, which must run after any change to the configured roots, as initFacet
 * and addWebRoot do. When no source roots were specified, initialization first fills them from the
 * module's non-test source roots.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WebFacetImpl extends WebFacet {
  /**
   * Set while the facet is initialized without source roots in its settings; it then takes the module's.
   */
  protected boolean myWebSourceRootsNotSpecified;
  /**
   * Cache of the configured web roots in configuration order. It is read through getWebRoots and
   * replaced wholesale on every rebuild.
   */
  private final List<WebRoot> myWebRoots = new ArrayList<>();

  public WebFacetImpl(WebFacetType facetType, Module module, String name, WebFacetConfiguration configuration, Facet<?> underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @Override
  public void initFacet() {
    if (myWebSourceRootsNotSpecified) {
      // Passing false leaves out test source roots, so only production roots become the facet's
      // source roots.
      getWebConfiguration().setSourceRoots(Arrays.asList(ModuleRootManager.getInstance(getModule()).getSourceRootUrls(false)));
    }
    updateWebRootsFromConfig();
  }

  public void updateWebRootsFromConfig() {
    // Clearing first keeps the cache an exact copy of the configuration, so roots removed there
    // vanish here too.
    myWebRoots.clear();
    for (WebRootData data : getWebConfiguration().getWebRoots()) {
      myWebRoots.add(new WebRoot(data.getUrl(), data.getRelativePath()));
    }
  }

  @NotNull
  @Override
  public List<WebRoot> getWebRoots() {
    // This is a read-only view of the cache, not a copy. Callers cannot change it, but they do see
    // later rebuilds.
    return Collections.unmodifiableList(myWebRoots);
  }

  @Override
  public void addWebRoot(@NotNull String directoryUrl, @NotNull String relativePath) {
    getWebConfiguration().addWebRoot(new WebRootData(directoryUrl, relativePath));
    // The rebuild makes the new root visible through getWebRoots at once.
    updateWebRootsFromConfig();
  }
}
