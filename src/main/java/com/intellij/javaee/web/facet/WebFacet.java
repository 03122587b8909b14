/*
 * Exposes a module's web settings (source roots, web roots and the web.xml descriptor) as virtual
 * files and a DOM model. Source root URLs and descriptor entries come from the facet configuration
 * and are resolved against the local file system on each call, so entries with no file on disk are
 * skipped rather than reported. The web.xml root found by getRoot feeds a lazily built web model,
 * which asks for it again each time its apps are requested. Subclasses supply the web root list
 * and how a root is stored, and the other add methods delegate to that abstract addWebRoot.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.WebModelBase;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class WebFacet extends JavaeeFacet<WebFacetConfiguration> {
  /**
   * Key shared by getInstances and the facet type's registration, so facets are found by this id,
   * "web".
   */
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<>("web");
  private WebModelBase myWebModel;

  protected WebFacet(WebFacetType facetType, Module module, String name, WebFacetConfiguration configuration, Facet<?> underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public static Collection<WebFacet> getInstances(@NotNull Module module) {
    // Returns every web facet of the module found under ID, which is an empty collection when the
    // module has none.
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
    // Converts the directory to its VFS URL and leaves storing to the subclass's URL overload.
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

  /**
   * The web-app element of the facet's web.xml, or null.
   */
  @Nullable
  public WebApp getRoot() {
    // The configuration must be a JavaeeFacetConfigurationBridge, which holds the descriptor
    // entries. Entries are checked in their stored order and the first usable web.xml wins.
    for (ConfigFileInfo info : ((JavaeeFacetConfigurationBridge)getConfiguration()).getDescriptorsConfiguration().getConfigFileInfos()) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(info.getUrl()));
      // An entry counts only if its meta data is the very web.xml meta data instance, its file
      // exists locally and its PSI file is XML. Any other entry is passed over.
      if (info.getMetaData() == DeploymentDescriptorsConstants.WEB_XML_META_DATA && file != null &&
          PsiManager.getInstance(getModule().getProject()).findFile(file) instanceof XmlFile xmlFile) {
        DomFileElement<WebApp> element = DomManager.getDomManager(getModule().getProject()).getFileElement(xmlFile, WebApp.class);
        // A web.xml whose XML has no WebApp DOM element does not end the search. The loop moves on
        // to the next entry, and null comes back only when no entry qualifies.
        if (element != null) return element.getRootElement();
      }
    }
    return null;
  }

  @NotNull
  public WebModelBase getWebModel() {
    // The model is created on the first call only, and later calls return the same instance.
    if (myWebModel == null) {
      myWebModel = new WebModelBase(getModule().getProject()) {
        @Override
        protected @NotNull Module getModule() {
          return WebFacet.this.getModule();
        }

        @Override
        protected Collection<WebApp> getApps() {
          // Looks up the web.xml root again on each call, so the model follows descriptor changes.
          // A missing descriptor gives an empty list, not a list holding null.
          return getRoot() == null ? List.of() : List.of(getRoot());
        }
      };
    }
    return myWebModel;
  }

  // no listeners are kept, so it adds as addWebRoot does
  public void addWebRootNoFire(@NotNull String directoryUrl, @NotNull String relativePath) {
    addWebRoot(directoryUrl, relativePath);
  }

  public List<String> getWebSourceRootUrls() {
    // Returns an immutable snapshot, so later calls to addWebSourceRoot do not show up in a list
    // already handed out.
    return List.copyOf(getWebConfiguration().getSourceRoots());
  }

  public void addWebSourceRoot(@NotNull String url) {
    // Appends straight into the list the configuration returns, with no check for a URL already
    // present.
    getWebConfiguration().getSourceRoots().add(url);
  }

  public ConfigFileContainer getDescriptorsContainer() {
    // Each call wraps the same descriptor set in a new container, so containers from separate
    // calls see the same entries.
    return new ConfigFileContainer(((JavaeeFacetConfigurationBridge)getConfiguration()).getDescriptorsConfiguration());
  }
}
