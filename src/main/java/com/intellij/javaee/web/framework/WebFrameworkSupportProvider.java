/*
 * Adds web-application support to a module, passing the web facet type, the web.xml descriptor
 * metadata and "/web" to the shared Java EE base. setupConfiguration mounts "/web" under the first
 * content root as the web root at "/" and copies the module's source roots into the facet.
 * createFiles reads the facet's web roots, such as the one set up there, and writes an index.jsp
 * from a template into the first one. The nested configurable decides whether web.xml is created,
 * exposing that choice only when the selected version marks web.xml as optional.
 */
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkVersionListener;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServers.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class WebFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<WebFacet, WebFacetConfiguration> {
  private static final Logger LOG = Logger.getInstance(WebFrameworkSupportProvider.class);

  public WebFrameworkSupportProvider() {
    super(WebFacetType.getInstance(), DeploymentDescriptorsConstants.WEB_XML_META_DATA, "/web");
  }

  @NotNull
  @Override
  protected JavaeeFrameworkVersionBase createVersion(@NotNull ConfigFileVersion version) {
    return new WebFrameworkVersion(version);
  }

  @NotNull
  @Override
  public FrameworkTypeEx getFrameworkType() {
    return WebFrameworkType.getInstance();
  }

  @NotNull
  @Override
  public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
    return new WebFrameworkSupportConfigurable(model);
  }

  @Override
  public boolean isEnabledForModuleBuilder(@NotNull ModuleBuilder builder) {
    // Also enabled for builders whose id is exactly "LegacySpring", whatever the base class
    // decides for them.
    return super.isEnabledForModuleBuilder(builder) || "LegacySpring".equals(builder.getBuilderId());
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return WebBundle.message("web.application");
  }

  @Override
  public String getVersionLabel() {
    return WebBundle.message("specification.version");
  }

  @Override
  protected void setupConfiguration(final WebFacet facet, final ModifiableRootModel rootModel, final ConfigFileVersion configFileVersion) {
    super.setupConfiguration(facet, rootModel, configFileVersion);
    @NonNls final String webDirUrl = rootModel.getContentRootUrls()[0] + "/web";
    facet.addWebRoot(webDirUrl, "/");
    // The false argument leaves test source roots out of the facet's source roots.
    facet.getWebConfiguration().setSourceRoots(Arrays.asList(rootModel.getSourceRootUrls(false)));
  }

  @Override
  protected void createFiles(final WebFacet facet, JavaeeFrameworkSupportInfoCollector collector) {
    final List<WebRoot> webRoots = facet.getWebRoots();
    // With no web root there is no directory to hold index.jsp, so nothing is created.
    if (webRoots.isEmpty()) {
      return;
    }

    // Only the first web root receives the generated page.
    String webRootUrl = webRoots.get(0).getDirectoryUrl();

    File ioFile;
    try {
      ioFile = new File(FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(webRootUrl)), "index.jsp");
      if (ioFile.exists()) { //not to damage existing file
        return;
      }
      // The file is first created empty on disk, and the refresh that follows makes the VFS see it
      // so it can be written through VfsUtil.
      FileUtil.createIfDoesntExist(ioFile);
      final VirtualFile indexFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ioFile);
      final Project project = facet.getModule().getProject();

      final FileTemplate fileTemplate = FileTemplateManager.getInstance(project).getJ2eeTemplate("Jsp File.jsp");
      assert indexFile != null;
      // Template text is expanded with the project's default template properties before being
      // saved.
      VfsUtil.saveText(indexFile, fileTemplate.getText(FileTemplateManager.getInstance(project).getDefaultProperties()));
      collector.setIndexJsp(indexFile);
    }
    catch (IOException e) {
      // I/O failures are only logged at info level; in that case the collector is never given an
      // index page.
      LOG.info(e);
    }
  }

  public class WebFrameworkSupportConfigurable extends JavaeeFrameworkSupportConfigurable {
    private final JPanel myPanel = new JPanel(new BorderLayout());
    private final JCheckBox myCreateWebXmlBox = new JCheckBox(J2EEBundle.message("web.facet.create.web.xml"));
    /**
     * Keeps the user's own choice, so switching to a version that forces web.xml and back again
     * restores what the user had ticked.
     */
    private boolean myCreateWebXml = true;

    public WebFrameworkSupportConfigurable(final FrameworkSupportModel model) {
      super(model);
      myPanel.add(myCreateWebXmlBox, BorderLayout.CENTER);
      myCreateWebXmlBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // Only user clicks reach this listener; setSelected calls from updateCheckBox fire no
          // action event, so they leave the remembered choice unchanged.
          myCreateWebXml = myCreateWebXmlBox.isSelected();
        }
      });
      ((FrameworkSupportModelBase)model).addFrameworkVersionListener(new FrameworkVersionListener() {
        @Override
        public void versionChanged(FrameworkVersion version) {
          if (version instanceof WebFrameworkVersion) {
            updateCheckBox();
          }
        }
      }, this);
    }

    @Nullable
    @Override
    protected ConfigFileVersion getVersionToCreate(final JavaeeFrameworkVersionBase version) {
      // The box is forced on whenever web.xml is required, so null, meaning no descriptor, occurs
      // only for an optional-web.xml version the user unticked.
      if (!myCreateWebXmlBox.isSelected()) {
        return null;
      }
      return super.getVersionToCreate(version);
    }

    private void updateCheckBox() {
      final FrameworkVersion value = ((FrameworkSupportModelBase)myModel).getSelectedVersion(WebFrameworkType.getInstance().getId());
      // E.g. an optional-web.xml version after the user unticked gives selected=false and visible;
      // a version requiring web.xml gives selected=true and hidden.
      boolean optional = value instanceof WebFrameworkVersion && ((WebFrameworkVersion)value).isWebXmlOptional();
      myCreateWebXmlBox.setSelected(!optional || myCreateWebXml);
      myCreateWebXmlBox.setVisible(optional);
    }

    @Override
    @Nullable
    public JComponent createComponent() {
      // Syncs the box with the currently selected version before the panel is shown.
      updateCheckBox();
      return myPanel;
    }

    @TestOnly
    public JCheckBox getCheckBox() {
      return myCreateWebXmlBox;
    }

  }

}
