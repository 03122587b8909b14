/*
 * Turns the Gradle war configuration of each imported module into IDE web facets, content roots
 * and exploded and archive war artifacts. importData collects every module's content and excluded
 * roots into user data on the models provider and keeps them there for the duration of the
 * inherited import. configureJavaeeModule reads those lists while it replaces facets and adds web
 * roots as content entries, and it appends each new root so later modules skip it. Each created
 * facet is also recorded in project user data. onSuccessImport uses that set to copy module source
 * roots into the facets, and it and onFailureImport both clear the set.
 */
package com.intellij.javaee.web.gradle;

import com.intellij.facet.Facet;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.appServers.facet.AppServerWebFacetSettingsService;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModelsProvider;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.javaee.JavaeeProjectDataService;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.WebResource;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * The order value places this service among the other external-system data services. The class
 * shares state across the import only through user-data keys, not through instance fields.
 */
@Order(1000)
final class WebModuleGradleDataService
        extends JavaeeProjectDataService<WebConfigurationModelData, WebFacet, WebFacetConfiguration, WebFacetType> {
  /**
   * Holds the facets created during the current import, stored on the Project. It is filled by
   * createOrReplaceWebFacet and emptied by onSuccessImport or onFailureImport.
   */
  private static final Key<Set<WebFacet>> NEW_FACETS = Key.create("NEW_FACETS");
  private static final String WEB_INF_DIR_NAME = "WEB-INF";
  /**
   * Stored on the models provider only while importData runs. It holds the content roots that
   * existed before import, plus every web root added as a content entry during this pass.
   */
  private static final Key<List<VirtualFile>> CONTENT_ROOTS_KEY = Key.create("CONTENT_ROOTS");
  /**
   * Excluded roots gathered before import. Web roots under any of them are never turned into
   * content entries.
   */
  private static final Key<List<VirtualFile>> EXCLUDED_ROOTS_KEY = Key.create("EXCLUDED_ROOTS");

  WebModuleGradleDataService() {
    super(WebFacetType.getInstance());
  }

  @NotNull
  @Override
  public com.intellij.openapi.externalSystem.model.Key<WebConfigurationModelData> getTargetDataKey() {
    return WebConfigurationModelData.KEY;
  }

  @Override
  public void importData(@NotNull Collection<? extends DataNode<WebConfigurationModelData>> toImport,
                         @Nullable ProjectData projectData,
                         @NotNull Project project,
                         @NotNull IdeModifiableModelsProvider modelsProvider) {
    // Nothing to configure, so no roots are gathered and the inherited import is skipped.
    if (toImport.isEmpty()) {
      return;
    }

    List<VirtualFile> contentRoots = new SmartList<>();
    List<VirtualFile> excludedRoots = new SmartList<>();

    // Without project data, all modules known to the provider are scanned, not just those of one
    // linked project.
    Module[] modules = projectData == null ? modelsProvider.getModules() : modelsProvider.getModules(projectData);
    for (Module module : modules) {
      ModifiableRootModel model = modelsProvider.getModifiableRootModel(module);
      ContainerUtil.addAll(contentRoots, model.getContentRoots());
      ContainerUtil.addAll(excludedRoots, model.getExcludeRoots());
    }

    modelsProvider.putUserData(CONTENT_ROOTS_KEY, contentRoots);
    modelsProvider.putUserData(EXCLUDED_ROOTS_KEY, excludedRoots);

    // The finally block clears both lists even when the import throws, so later provider users
    // never see lists from a finished pass.
    try {
      super.importData(toImport, projectData, project, modelsProvider);
    }
    finally {
      modelsProvider.putUserData(CONTENT_ROOTS_KEY, null);
      modelsProvider.putUserData(EXCLUDED_ROOTS_KEY, null);
    }
  }

  @Override
  public void onSuccessImport(@NotNull Collection<DataNode<WebConfigurationModelData>> imported,
                              @Nullable ProjectData projectData,
                              @NotNull Project project,
                              @NotNull IdeModelsProvider modelsProvider) {
    // Only facets created by this service during the import are touched. Facets that already
    // existed keep their own web source roots.
    Set<WebFacet> newFacets = project.getUserData(NEW_FACETS);
    if (!ContainerUtil.isEmpty(newFacets)) {
      for (final WebFacet newFacet : newFacets) {
        final Module facetModule = newFacet.getModule();
        // Non-test source root URLs are read before switching threads. The containment check
        // against the facet's current roots avoids adding a duplicate.
        final Set<String> sourceRoots = ContainerUtil.newHashSet(ModuleRootManager.getInstance(facetModule).getSourceRootUrls(false));
        final List<String> roots = newFacet.getWebSourceRootUrls();
        // The facet is changed inside invokeAndWait, so this loop blocks until each facet's roots
        // are added on the event dispatch thread.
        ApplicationManager.getApplication().invokeAndWait(() -> {
          for (String sourceRoot : sourceRoots) {
            if (!roots.contains(sourceRoot)) {
              newFacet.addWebSourceRoot(sourceRoot);
            }
          }
        });
      }

      // Cleared so the next import starts with an empty set.
      project.putUserData(NEW_FACETS, null);
    }
  }

  @Override
  public void onFailureImport(Project project) {
    // A failed import drops the recorded facets without touching their source roots.
    project.putUserData(NEW_FACETS, null);
  }

  @Override
  protected void configureJavaeeModule(@NotNull ModuleData moduleData,
                                       @NotNull WebConfigurationModelData javaeeData,
                                       @NotNull IdeModifiableModelsProvider modelsProvider) {
    Module module = modelsProvider.findIdeModule(moduleData);
    if (module == null) {
      return;
    }

    // The user turned off web framework detection for this project, so neither facets nor
    // artifacts are created for the module.
    if (DetectionExcludesConfiguration.getInstance(module.getProject()).isExcludedFromDetection(WebFrameworkType.getInstance())) {
      return;
    }

    WebFacetType webFacetType = getJavaeeFacetType();
    Set<String> outputDirs = new HashSet<>();
    // Only the resource output path is collected here. It is copied next to the module output
    // inside each exploded artifact.
    ContainerUtil.addIfNotNull(outputDirs, moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE));

    String facetNamePrefix = getFacetNamePrefix(webFacetType);
    ModifiableFacetModel facetModel = modelsProvider.getModifiableFacetModel(module);
    Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    // Every facet of this type whose name begins with the Gradle prefix is removed, so wars
    // dropped from the build leave no stale facets. Facets without the prefix are left alone.
    for (WebFacet webFacet : webFacets) {
      if (webFacet.getName().startsWith(facetNamePrefix)) {
        ApplicationManager.getApplication().invokeAndWait(() -> {
          facetModel.removeFacet(webFacet);
        });
      }
    }

    List<VirtualFile> addedContentRoots = modelsProvider.getUserData(CONTENT_ROOTS_KEY);
    List<VirtualFile> excludedRoots = modelsProvider.getUserData(EXCLUDED_ROOTS_KEY);
    // The list is only present while importData is running, so this method relies on being called
    // from within that window.
    assert addedContentRoots != null;

    ModifiableRootModel modifiableRootModel = modelsProvider.getModifiableRootModel(module);
    for (War war : javaeeData.getArtifacts()) {
      // The prefix and the war name give the facet name. createOrReplaceWebFacet uses that name to
      // swap out a facet left over from the same war.
      String facetName = adjustName(facetNamePrefix, war.getName());
      WebFacet webFacet = createOrReplaceWebFacet(facetModel, module, facetName, webFacetType, war);

      for (WebRoot webRoot : webFacet.getWebRoots()) {
        VirtualFile webRootFile = webRoot.getFile();
        if (webRootFile == null) {
          continue;
        }
        // A web root becomes a content entry only if no content root covers it, no excluded root
        // covers it, and it was not already added as an exact root for an earlier war or module.
        if (isInContent(modifiableRootModel, webRootFile) ||
            isDescendant(excludedRoots, webRootFile) ||
            addedContentRoots.contains(webRootFile)) {
          continue;
        }

        modifiableRootModel.addContentEntry(webRootFile, ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
        // Recorded in the shared list so a second war pointing at the same directory does not add
        // a duplicate content entry.
        addedContentRoots.add(webRootFile);
      }

      // Each war gets two names: the exploded one (true) and the archive one (false). The exploded
      // artifact is filled with content first, because the archive only wraps it.
      String explodedArtifactName = resolveArtifactName(moduleData, war.getName(), true);
      ModifiableArtifact explodedArtifact =
        createOrUpdateArtifact(modelsProvider, module, explodedArtifactName, webFacetType, webFacet, war,
                               webFacetType.getExplodedArtifactType(), outputDirs);

      String artifactName = resolveArtifactName(moduleData, war.getName(), false);
      ModifiableArtifact archiveArtifact =
        prepareArtifact(modelsProvider, module, artifactName, war, webFacetType.getArchiveArtifactType());

      PackagingElement<?> artifactElement =
        PackagingElementFactory.getInstance().createArtifactElement(explodedArtifact, module.getProject());
      // The archive artifact's root gets a reference to the exploded artifact rather than its own
      // copy of the content. The exploded layout is therefore packed once more as the war.
      archiveArtifact.getRootElement().addOrFindChild(artifactElement);
    }

    AppServerWebFacetSettingsService appServerSettingsService = AppServerWebFacetSettingsService.getInstance();
    // The app-server settings service may be absent, in which case no extra server setup runs.
    // When present, it receives the provider's modifiable artifact model so it sees the artifacts
    // created above.
    if (appServerSettingsService != null) {
      Project project = module.getProject();
      ModifiableArtifactModel artifactModel =
        modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
      String moduleExternalSystemId = ExternalSystemModulePropertyManager.getInstance(module).getExternalSystemId();
      appServerSettingsService.setupAdditionalSettings(project, moduleExternalSystemId, artifactModel);
    }
  }

  private static boolean isInContent(@NotNull ModifiableRootModel rootModel, @NotNull VirtualFile file) {
    // True when the file is a content root or lies beneath one.
    return isDescendant(Arrays.asList(rootModel.getContentRoots()), file);
  }

  /**
   * A null list means no roots were recorded and gives false. The non-strict ancestor check makes
   * a file equal to a parent count as its descendant.
   */
  private static boolean isDescendant(@Nullable List<VirtualFile> parents, @NotNull VirtualFile file) {
    if (parents == null) {
      return false;
    }
    for (VirtualFile contentRoot : parents) {
      if (VfsUtilCore.isAncestor(contentRoot, file, false)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected ArtifactType getArtifactType(boolean exploded) {
    return exploded ? WebArtifactUtil.getInstance().getExplodedWarArtifactType() : WebArtifactUtil.getInstance().getWarArtifactType();
  }

  @Override
  protected Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData,
                                                    @NotNull WebConfigurationModelData data) {
    // For each war this yields two names in order, archive then exploded. Two wars give four
    // names, matching the two artifacts configureJavaeeModule creates per war.
    List<String> names = new SmartList<>();
    for (War war : data.getArtifacts()) {
      names.add(resolveArtifactName(moduleData, war.getName(), false));
      names.add(resolveArtifactName(moduleData, war.getName(), true));
    }
    return names;
  }

  private static WebFacet createOrReplaceWebFacet(@NotNull ModifiableFacetModel facetModel,
                                                  @NotNull Module module,
                                                  @NotNull String facetName,
                                                  @NotNull WebFacetType webFacetType,
                                                  @NotNull final War war) {
    // Only the first facet with exactly this name is removed before a fresh one is built from the
    // default configuration. No settings carry over from the old facet.
    Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    for (WebFacet webFacet : webFacets) {
      if (facetName.equals(webFacet.getName())) {
        facetModel.removeFacet(webFacet);
        break;
      }
    }
    final WebFacet webFacet = webFacetType.createFacet(module, facetName, webFacetType.createDefaultConfiguration(), null);
    facetModel.addFacet(webFacet, ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));

    // The war's webapp directory is always the first web root, mapped to the war root "/".
    addWebRoot(webFacet, war.getWebAppDir().getAbsolutePath(), "/");

    Set<String> added = new HashSet<>();
    for (final WebResource webResource : war.getWebResources()) {
      WarDirectory warDirectory = webResource.getWarDirectory();
      // Resources bound for the war root, WEB-INF or a custom directory are kept. Resources bound
      // for other war directories are skipped.
      if (!WarDirectory.WAR_ROOT.equals(warDirectory) && !WarDirectory.WEB_INF.equals(warDirectory) && !warDirectory.isCustomDirectory()) {
        continue;
      }

      String dir;
      String relativePath;
      // For a single file, its parent directory becomes the root, and the file name is cut from
      // the war path. For example, a.txt at war path conf/a.txt yields the directory holding a.txt
      // with the relative part conf/.
      if (Files.isRegularFile(webResource.getFilePath())) {
        dir = webResource.getFilePath().getParent().toString();
        relativePath = normalizeRelativePath(warDirectory.getRelativePath(),
                                             StringUtil.trimEnd(webResource.getWarRelativePath(), webResource.getFilePath().getFileName().toString()));
      } else {
        dir = webResource.getFilePath().toString();
        relativePath = normalizeRelativePath(warDirectory.getRelativePath(), webResource.getWarRelativePath());
      }

      // The first resource seen for a directory decides its relative path. Later resources from
      // the same directory are ignored even if their war paths differ.
      if (!added.add(dir)) {
        continue;
      }

      // Directories inside the webapp directory are already served by the "/" root, so adding them
      // again would map the same files twice.
      if (FileUtil.isAncestor(war.getWebAppDir(), new File(dir), false)) {
        continue;
      }

      addWebRoot(webFacet, dir, relativePath);
    }

    Set<WebFacet> newFacets = module.getProject().getUserData(NEW_FACETS);
    if (newFacets == null) {
      // A LinkedHashSet keeps facets in creation order and ignores a facet added twice.
      newFacets = new LinkedHashSet<>();
      module.getProject().putUserData(NEW_FACETS, newFacets);
    }
    newFacets.add(webFacet);

    // Without an explicit web.xml, the code falls back to WEB-INF/web.xml under the webapp
    // directory. The descriptor is registered only when that file exists.
    final File webXml = war.getWebXml() != null ? war.getWebXml() : new File(war.getWebAppDir(), "WEB-INF/web.xml");
    if (webXml.isFile()) {
      final ConfigFileInfoSet descriptors = webFacet.getDescriptorsContainer().getConfiguration();
      ApplicationManager.getApplication().invokeAndWait(() -> {
          descriptors.addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, VfsUtilCore.pathToUrl(webXml.getPath()));
      });
    }

    return webFacet;
  }

  private static void addWebRoot(@NotNull WebFacet webFacet, @NotNull String dir, @NotNull String relativePath) {
    String url = VfsUtilCore.pathToUrl(dir);
    // The directory is skipped when it equals an existing valid web root or lies beneath one. Its
    // files are already reachable through the outer root.
    if (!isInsideWebRoots(dir, webFacet.getWebRoots())) {
      webFacet.addWebRootNoFire(url, relativePath);
    }
  }

  private static boolean isInsideWebRoots(String path, List<WebRoot> webRoots) {
    for (WebRoot webRoot : webRoots) {
      VirtualFile resDir = webRoot.getFile();
      // Roots whose file cannot be resolved, or is no longer valid, are ignored rather than
      // treated as covering the path.
      if (resDir != null && resDir.isValid() && FileUtil.isAncestor(resDir.getPath(), path, false)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The parts are joined with "/" and converted to forward slashes. The result is then normalized
   * and stripped of trailing slashes, and one character is dropped if it starts with "//". For
   * example, "/" and "conf/" join to "//conf/"; if normalization keeps that leading pair, trimming
   * gives "//conf" and the last step returns "/conf".
   */
  private static String normalizeRelativePath(String... paths) {
    final String relativePath = StringUtil.trimEnd(
            FileUtil.normalize(
                    FileUtil.toSystemIndependentName(
                            StringUtil.join(paths, "/")
                    )
            ), "/"
    );
    return relativePath.startsWith("//") ? relativePath.substring(1) : relativePath;
  }

  private ModifiableArtifact createOrUpdateArtifact(@NotNull IdeModifiableModelsProvider modelsProvider,
                                                    @NotNull Module module,
                                                    @NotNull String artifactName,
                                                    @NotNull WebFacetType webFacetType,
                                                    @NotNull WebFacet webFacet,
                                                    @NotNull War war,
                                                    @NotNull ArtifactType artifactType,
                                                    @NotNull Set<String> outputDirs) {
    ModifiableArtifact modifiableArtifact = prepareArtifact(modelsProvider, module, artifactName, war, artifactType);

    PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();
    CompositePackagingElement<?> rootElement = modifiableArtifact.getRootElement();
    // The facet's web resources are placed at the artifact root, and the module's compiled output
    // goes into the facet type's default class directory.
    rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(webFacet));
    CompositePackagingElement<?> moduleOutputPackagingElement =
            packagingElementFactory.getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForDirectory());
    moduleOutputPackagingElement.addOrFindChild(packagingElementFactory.createModuleOutput(module));
    for (String outputDir : outputDirs) {
      moduleOutputPackagingElement
              .addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
    }

    // War classpath entries that no longer exist on disk are dropped. The rest become absolute
    // forward-slash paths so they compare equal to library root URLs.
    List<String> warClasspath = ContainerUtil.mapNotNull(war.getClasspath(), file ->
        !file.exists() ? null : FileUtil.toSystemIndependentName(file.getAbsolutePath())
      );

    // The copy starts as the whole war classpath. addModuleDependencies removes every path covered
    // by a library or module dependency, leaving only the files Gradle adds on its own.
    List<String> additionalGradleWarClasspath = new ArrayList<>(warClasspath);
    addModuleDependencies(module, warClasspath, additionalGradleWarClasspath, packagingElementFactory,
                          modelsProvider, webFacetType, modifiableArtifact, new HashSet<>(), new HashSet<>());

    for (String path : additionalGradleWarClasspath) {
      // Only regular files are copied into the jar directory. Directories left in the list are not
      // packaged here.
      if (!new File(path).isFile()) {
        continue;
      }

      FileCopyPackagingElement fileElement = new FileCopyPackagingElement(path);
      packagingElementFactory.getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForJar())
                             .addOrFindChildren(Collections.singletonList(fileElement));
    }

    return modifiableArtifact;
  }

  private void addModuleDependencies(Module module,
                                     List<String> warClasspath,
                                     List<String> additionalGradleWarClasspath,
                                     PackagingElementFactory packagingElementFactory,
                                     IdeModifiableModelsProvider modelsProvider,
                                     WebFacetType webFacetType,
                                     ModifiableArtifact modifiableArtifact,
                                     HashSet<String> processedModules,
                                     HashSet<String> processedLibraries) {
    // The visited-names set stops cycles and repeat visits in the module dependency graph. Each
    // module's order entries are walked at most once per artifact.
    if (processedModules.contains(module.getName())) {
      return;
    }
    processedModules.add(module.getName());

    for (OrderEntry entry : modelsProvider.getOrderEntries(module)) {
      if (entry instanceof ExportableOrderEntry) {
        ExportableOrderEntry exportableOrderEntry = (ExportableOrderEntry)entry;
        // Only compile and runtime dependencies are packaged. Test and provided entries, and
        // entries that are not exportable, are skipped.
        if (exportableOrderEntry.getScope() == DependencyScope.COMPILE || exportableOrderEntry.getScope() == DependencyScope.RUNTIME) {
          if (entry instanceof LibraryOrderEntry) {
            LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry)entry;
            boolean onGradleWarClasspathLibrary = false;
            for (VirtualFile virtualFile : libraryOrderEntry.getRootFiles(OrderRootType.CLASSES)) {
              final String systemIndependentName = FileUtil.toSystemIndependentName(virtualFile.getPresentableUrl());
              // A library counts as on the war classpath if any one of its class roots matches.
              // Each matching root is removed from the leftover list even when the library itself
              // is not added.
              onGradleWarClasspathLibrary |= warClasspath.contains(systemIndependentName);
              additionalGradleWarClasspath.remove(systemIndependentName);
            }

            Library library = libraryOrderEntry.getLibrary();
            // Unnamed libraries are added every time they are met. A named library is added only
            // the first time its name is seen across all visited modules.
            if (onGradleWarClasspathLibrary && library != null && (library.getName() == null || processedLibraries.add(library.getName()))) {
              List<? extends PackagingElement<?>> elements = packagingElementFactory.createLibraryElements(library);

              for (PackagingElement<?> element : elements) {
                String relativePath = getRelativePath(modelsProvider, webFacetType, element);
                packagingElementFactory.getOrCreateDirectory(modifiableArtifact.getRootElement(), relativePath)
                                       .addOrFindChildren(Collections.singletonList(element));
              }
            }
          }
          else if (entry instanceof ModuleOrderEntry) {
            ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)entry;
            Module moduleOrderEntryModule = moduleOrderEntry.getModule();
            Set<String> moduleResourceOutputDirs = new HashSet<>();
            if (moduleOrderEntryModule != null) {
              String moduleArchiveName;
              final ModuleData moduleData = moduleOrderEntryModule.getUserData(AbstractModuleDataService.MODULE_DATA_KEY);
              if (moduleData != null) {
                // When Gradle module data is available, the module's Gradle artifact files are
                // also removed from the leftover list, because the module is packaged as its own
                // archive below.
                moduleArchiveName = formatModuleArchiveFileName(moduleData);
                for (File gradleArtifact : moduleData.getArtifacts()) {
                  additionalGradleWarClasspath.remove(FileUtil.toSystemIndependentName(gradleArtifact.getAbsolutePath()));
                }
                ContainerUtil.addIfNotNull(moduleResourceOutputDirs, moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE));
              }
              else {
                moduleArchiveName = moduleOrderEntry.getModuleName();
              }

              // The archive is built only for a module not yet visited. A module reached twice is
              // packaged and searched once.
              if (!processedModules.contains(moduleOrderEntryModule.getName())) {
                CompositePackagingElement<?> moduleArchive = packagingElementFactory.createArchive(moduleArchiveName);
                moduleArchive.addOrFindChild(packagingElementFactory.createModuleOutput(moduleOrderEntryModule));
                for (String outputDir : moduleResourceOutputDirs) {
                  moduleArchive.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
                }

                packagingElementFactory.getOrCreateDirectory(modifiableArtifact.getRootElement(), webFacetType.getDefaultUriForJar())
                                       .addOrFindChild(moduleArchive);
              }

              // The walk continues into the dependency's own order entries, reusing both visited
              // sets so transitive libraries are not added twice.
              addModuleDependencies(moduleOrderEntryModule, warClasspath, additionalGradleWarClasspath,
                                    packagingElementFactory, modelsProvider, webFacetType, modifiableArtifact,
                                    processedModules, processedLibraries);
            }
          }
        }
      }
    }
  }

  private static String getRelativePath(IdeModifiableModelsProvider modelsProvider, WebFacetType webFacetType, PackagingElement<?> element) {
    // Directory copies always go to the class directory. Other library elements go to the jar
    // directory when they hold jar files, otherwise to the class directory.
    if (element instanceof DirectoryCopyPackagingElement) {
      return webFacetType.getDefaultUriForDirectory();
    }
    return element.getFilesKind(
            modelsProvider.getModifiableModel(PackagingModifiableModel.class).getPackagingElementResolvingContext())
                  .containsJarFiles() ? webFacetType.getDefaultUriForJar() : webFacetType.getDefaultUriForDirectory();
  }

  @Override
  protected String getArtifactTaskName(boolean exploded) {
    // The task names differ only by the exploded suffix, matching the two artifacts this service
    // builds per war.
    return exploded ? "war_exploded" : "war";
  }
}
