package com.intellij.javaee.web.example;

import com.intellij.compiler.impl.FileSetCompileScope;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import java.util.LinkedHashSet;
import java.util.Set;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.facet.FacetManager;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot;
import com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder;
import com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector;
import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.debugger.engine.PositionManagerWithWebSphereSpecificJSPLineMappingCorrection;
import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.javaee.web.model.xml.Servlet;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.javaee.web.util.xml.ui.DomElementComponent;
import com.intellij.javaee.web.workspaceModel.WebFacetBridge;
import com.intellij.javaee.web.workspaceModel.WebFacetConfigurationBridge;
import com.intellij.javaee.web.workspaceModel.WebSettingsEntity;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataService;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.jps.serialization.impl.CustomFacetRelatedEntitySerializer;
import com.intellij.platform.workspace.storage.EntitySource;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.xml.DomManager;
import com.intellij.xml.util.JspFileTypeUtil;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import org.jdom.Element;
import org.jetbrains.jps.model.serialization.facet.FacetState;
import org.w3c.dom.Node;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Plays the host IDE's part from the command line: opens a module, calls the plug-in's extensions, prints what came back.
 */
public final class WebPluginHost {
  private static final String USAGE = """
    usage: WebPluginHost COMMAND ARGS...
      facet <facet.xml> [moduleDir]
      detect <dir>
      web-refs <moduleDir> <file> <path>
      servlet-refs <moduleDir> <xmlFile>
      add-web <moduleDir> [version] [no-web-xml]
      debug-jsp <moduleDir> <classpath> <mainClass> [jspLine...]
      model <moduleDir>
      template <web.xml>
      dom-editor <web.xml> [index]
      validate <moduleDir> [file...]
      gradle-import <moduleDir> [jar...]""";

  public static void main(String[] args) throws Exception {
    String[] rest = args.length == 0 ? args : Arrays.copyOfRange(args, 1, args.length);
    boolean done = args.length > 0 && switch (args[0]) {
      case "facet" -> facet(rest);
      case "detect" -> detect(rest);
      case "web-refs" -> webRefs(rest);
      case "servlet-refs" -> servletRefs(rest);
      case "add-web" -> addWeb(rest);
      case "debug-jsp" -> debugJsp(rest);
      case "model" -> model(rest);
      case "template" -> template(rest);
      case "dom-editor" -> domEditor(rest);
      case "validate" -> validate(rest);
      case "gradle-import" -> gradleImport(rest);
      default -> false;
    };
    if (!done) {
      System.err.println(USAGE);
      System.exit(2);
    }
  }

  /**
   * Opens a directory as the host does: a project and a module named after it, its source roots, and one web facet.
   */
  public static Module openModule(File moduleDir) {
    Module module = createModule(moduleDir);
    WebFacetType type = WebFacetType.getInstance();
    WebFacetConfiguration configuration = type.createDefaultConfiguration();
    VirtualFile webDir = findFirst(moduleDir, "web", "src/main/webapp");
    if (webDir != null) {
      configuration.addWebRoot(new WebRootData(webDir.getUrl(), "/"));
      VirtualFile webXml = webDir.findFileByRelativePath("WEB-INF/web.xml");
      if (webXml != null) {
        ((JavaeeFacetConfigurationBridge)configuration).getDescriptorsConfiguration()
          .addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, webXml.getUrl());
      }
    }
    FacetManager.getInstance(module).createModifiableModel().addFacet(type.createFacet(module, type.getPresentableName(), configuration, null));
    ProjectRootManager.getInstance(module.getProject()).setProjectSdk(JavaSdk.getInstance().createJdk("jdk", System.getProperty("java.home"), false));
    return module;
  }

  /**
   * A project and a module named after the directory, with the directory as content root and its source roots.
   */
  public static Module createModule(File moduleDir) {
    File dir = moduleDir.getAbsoluteFile();
    Module module = ModuleManager.getInstance(new Project(dir.getName(), dir.getPath())).newModule(dir.getName());
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    rootManager.addContentEntry(LocalFileSystem.getInstance().findFileByIoFile(dir));
    for (String path : new String[]{"src", "src/main/java"}) {
      VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, path));
      if (root != null) rootManager.addSourceRoot(root, false);
    }
    return module;
  }

  public static WebFacet getWebFacet(Module module) {
    return FacetManager.getInstance(module).getFacetsByType(WebFacet.ID).get(0);
  }

  private static VirtualFile findFirst(File dir, String... paths) {
    for (String path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, path));
      if (file != null && file.isDirectory()) return file;
    }
    return null;
  }

  private static boolean facet(String[] args) throws Exception {
    if (args.length < 1 || !new File(args[0]).isFile()) return false;
    File facetFile = new File(args[0]).getAbsoluteFile();
    File moduleDir = args.length > 1 ? new File(args[1]) : facetFile.getParentFile();
    Element facetElement = readXml(facetFile);
    System.out.println(runFacet(facetElement, moduleDir));
    return true;
  }

  /**
   * Loads a facet element into a module entity, makes the facet, adds a web root and writes the facet back.
   */
  public static String runFacet(Element facetElement, File moduleDir) {
    StringBuilder out = new StringBuilder();
    FacetState state = new FacetState();
    state.setFacetType(facetElement.getAttributeValue("type"));
    state.setName(facetElement.getAttributeValue("name"));
    state.setConfiguration(facetElement.getChild("configuration"));
    CustomFacetRelatedEntitySerializer<WebSettingsEntity> serializer = findSerializer(state.getFacetType());

    Module module = createModule(moduleDir);
    ModuleEntity moduleEntity = new ModuleEntity(module.getName());
    moduleEntity.getSourceRootUrls().addAll(Arrays.asList(ModuleRootManager.getInstance(module).getSourceRootUrls(true)));
    MutableEntityStorage storage = new MutableEntityStorage();
    storage.addEntity(moduleEntity);
    EntitySource source = new EntitySource() {
    };
    serializer.loadEntitiesFromFacetState(moduleEntity, state, s -> source);
    WebSettingsEntity entity = null;
    for (WorkspaceEntity child : moduleEntity.getChildren()) {
      if (child instanceof WebSettingsEntity settings) entity = settings;
    }
    if (entity == null) throw new IllegalStateException("No web settings were loaded");

    WebFacet facet = WebFacetType.getInstance().createFacet(module, entity.getName(), new WebFacetConfigurationBridge(entity), null);
    FacetManager.getInstance(module).createModifiableModel().addFacet(facet);
    appendRoots(facet, out);

    facet.addWebRoot(VfsUtilCore.pathToUrl(new File(moduleDir.getAbsoluteFile(), "extra").getPath()), "/extra");
    ((WebFacetBridge)facet).updateExistingEntityInStorage(entity, storage);
    Element saved = new Element("facet").setAttribute("type", state.getFacetType()).setAttribute("name", entity.getName());
    saved.addContent(serializer.serialize(entity, new Element("configuration")));
    return out.append(toXml(saved, "")).toString();
  }

  private static void appendRoots(WebFacet facet, StringBuilder out) {
    out.append("facet ").append(facet.getName()).append('\n');
    for (WebRoot root : facet.getWebRoots()) {
      out.append("web root ").append(VfsUtilCore.urlToPath(root.getDirectoryUrl())).append(" -> ").append(root.getRelativePath()).append('\n');
    }
    for (String root : facet.getWebConfiguration().getSourceRoots()) {
      out.append("source root ").append(VfsUtilCore.urlToPath(root)).append('\n');
    }
  }

  /**
   * Plays the "add framework support" wizard: picks the version, unticks the web.xml box if asked, adds support.
   */
  private static boolean addWeb(String[] args) throws Exception {
    if (args.length < 1 || !new File(args[0]).isDirectory()) return false;
    var provider = ExtensionPointName.<JavaeeFrameworkSupportProviderBase<?, ?>>create("com.intellij.frameworkSupport")
      .getExtensionList().stream().filter(p -> p.getFrameworkType() == WebFrameworkType.getInstance()).findFirst().orElseThrow();
    List<? extends FrameworkVersion> versions = provider.getFrameworkVersions();
    FrameworkVersion version = versions.get(versions.size() - 1);
    List<String> options = List.of(args).subList(1, args.length);
    for (String arg : options) {
      if (!arg.equals("no-web-xml")) version = versions.stream().filter(v -> v.getVersionName().equals(arg)).findFirst().orElse(null);
      if (version == null) return false;
    }
    FrameworkSupportModelBase model = new FrameworkSupportModelBase();
    FrameworkSupportInModuleConfigurable configurable = provider.createConfigurable(model);
    Component[] components = configurable.createComponent().getComponents();
    model.setSelectedVersion(provider.getFrameworkType().getId(), version);
    for (Component c : components) {
      if (options.contains("no-web-xml") && c instanceof JCheckBox box && box.isVisible()) box.doClick(0);
    }
    Module module = createModule(new File(args[0]));
    Path dir = Path.of(args[0]).toAbsolutePath();
    List<Path> before = listFiles(dir);
    configurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel());

    StringBuilder out = new StringBuilder(provider.getPresentableName() + ", " + provider.getVersionLabel() + " " + version.getVersionName() + "\n");
    WebFacet facet = getWebFacet(module);
    appendRoots(facet, out);
    for (ConfigFileInfo info : ((JavaeeFacetConfigurationBridge)facet.getConfiguration()).getDescriptorsConfiguration().getConfigFileInfos()) {
      out.append("descriptor ").append(VfsUtilCore.urlToPath(info.getUrl())).append('\n');
    }
    for (Path file : listFiles(dir)) {
      if (!before.contains(file)) out.append("created ").append(dir.relativize(file)).append('\n');
    }
    System.out.print(out);
    return true;
  }

  private static List<Path> listFiles(Path dir) throws IOException {
    try (Stream<Path> files = Files.walk(dir)) {
      return files.filter(Files::isRegularFile).sorted().toList();
    }
  }

  private static boolean detect(String[] args) {
    if (args.length != 1 || !new File(args[0]).isDirectory()) return false;
    File dir = new File(args[0]).getAbsoluteFile();
    ProjectDescriptor descriptor = new ProjectDescriptor();
    ProjectFromSourcesBuilder builder = new ProjectFromSourcesBuilder(new Project(dir.getName(), dir.getPath()));
    for (ProjectStructureDetector detector : ExtensionPointName.<ProjectStructureDetector>create("com.intellij.projectStructureDetector").getExtensionList()) {
      List<DetectedProjectRoot> roots = new ArrayList<>();
      walk(detector, dir, dir, roots);
      roots.forEach(root -> System.out.println("root " + root));
      detector.setupProjectStructure(roots, descriptor, builder);
    }
    descriptor.getModules().forEach((module, root) -> System.out.println("module " + module.getName() + " " + root));
    return true;
  }

  /**
   * Walks a directory as the import-from-sources wizard does: each directory with its children, unless the detector skips them.
   */
  public static void walk(ProjectStructureDetector detector, File dir, File base, List<DetectedProjectRoot> roots) {
    File[] children = dir.listFiles();
    Arrays.sort(children);
    if (detector.detectRoots(dir, children, base, roots) == ProjectStructureDetector.DirectoryProcessingResult.SKIP_CHILDREN) return;
    for (File child : children) {
      if (child.isDirectory()) walk(detector, child, base, roots);
    }
  }

  private static boolean webRefs(String[] args) {
    if (args.length != 3 || !new File(args[0]).isDirectory() || !new File(args[1]).isFile()) return false;
    Module module = openModule(new File(args[0]));
    PsiFile file = PsiManager.getInstance(module.getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(args[1])));
    FileReference[] references = resolve(args[2], file);
    if (references.length == 0 || references[references.length - 1].resolve() != null) return true;
    List<LocalQuickFix> fixes = findFixes(references[references.length - 1]);
    fixes.forEach(fix -> System.out.println("fix: " + fix.getName()));
    if (!fixes.isEmpty()) {
      fixes.get(0).applyFix(module.getProject(), new ProblemDescriptor());
      System.out.println("applied the first fix");
      resolve(args[2], file);
    }
    return true;
  }

  private static FileReference[] resolve(String path, PsiFile file) {
    FileReference[] references = new FileReferenceSet(path, file).getAllReferences();
    for (FileReference reference : references) {
      PsiFileSystemItem target = reference.resolve();
      System.out.println(reference.getText() + (target == null ? " does not resolve" : " -> " + target.getVirtualFile()));
    }
    return references;
  }

  /**
   * The fixes the registered file reference helpers offer for a reference.
   */
  public static List<LocalQuickFix> findFixes(FileReference reference) {
    List<LocalQuickFix> fixes = new ArrayList<>();
    reference.getFileReferenceSet().getHelpers().forEach(helper -> fixes.addAll(helper.registerFixes(reference)));
    return fixes;
  }

  private static boolean servletRefs(String[] args) {
    if (args.length != 2 || !new File(args[0]).isDirectory() || !new File(args[1]).isFile()) return false;
    Module module = openModule(new File(args[0]));
    if (!(PsiManager.getInstance(module.getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(args[1]))) instanceof XmlFile file)) return false;
    Set<String> variants = new LinkedHashSet<>();
    describePathReferences(file.getRootTag(), variants).forEach(System.out::println);
    System.out.println("variants: " + String.join(" ", variants));
    return true;
  }

  // for each value under the tag, the registered providers' path reference, then each reference's range and target
  public static List<String> describePathReferences(XmlTag tag, Set<String> variants) {
    List<String> result = new ArrayList<>();
    for (XmlAttribute attribute : tag.getAttributes()) {
      XmlAttributeValue value = attribute.getValueElement();
      if (value == null) continue;
      StringBuilder out = new StringBuilder(value.getText());
      for (PathReferenceProviderBase provider : ExtensionPointName.<PathReferenceProviderBase>create("com.intellij.pathReferenceProvider").getExtensionList()) {
        out.append(provider.getPathReference(value.getValue(), value) == null ? " no path reference" : " path reference");
        List<PsiReference> references = new ArrayList<>();
        provider.createReferences(value, 1, value.getValue(), references, false); // the value starts after its quote
        for (PsiReference reference : references) {
          var range = reference.getRangeInElement();
          var target = reference.resolve();
          out.append("\n  ").append(range.getStartOffset()).append('-').append(range.getEndOffset()).append(' ').append(range.substring(value.getText()))
            .append(target == null ? " unresolved: " + ((EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern() : " -> " + target.getText().replaceAll("\\s+", " "));
          Arrays.stream(reference.getVariants()).forEach(variant -> variants.add(((LookupElement)variant).getLookupString()));
        }
      }
      result.add(out.toString());
    }
    for (XmlTag child : tag.getSubTags()) result.addAll(describePathReferences(child, variants));
    return result;
  }

  private static boolean debugJsp(String[] args) throws Exception {
    if (args.length < 3 || !new File(args[0]).isDirectory() || !Arrays.stream(args, 3, args.length).allMatch(a -> a.matches("\\d+"))) return false;
    int[] jspLines = Arrays.stream(args, 3, args.length).mapToInt(Integer::parseInt).toArray();
    WebFacet facet = getWebFacet(openModule(new File(args[0])));
    DebugProcess process = launch(args[1], args[2]);
    // an empty subclass stands for an app-server plug-in's position manager
    PositionManager manager = new PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(process, new JavaeeFacet[]{facet}) {
    };
    for (WebRoot root : facet.getWebRoots()) {
      try (Stream<Path> files = Files.walk(Path.of(VfsUtilCore.urlToPath(root.getDirectoryUrl())))) {
        files.filter(path -> JspFileTypeUtil.isJspOrJspX(FileTypeManager.getInstance().getFileTypeByFileName(path.toString()))).forEach(path -> {
          PsiFile file = PsiManager.getInstance(facet.getModule().getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(path.toFile()));
          SourcePosition jsp = SourcePosition.createFromLine(file, 0);
          process.getRequestsManager().enableRequest(
            manager.createPrepareRequest((p, type) -> System.out.print(describePrepared(manager, type, jsp, jspLines)), jsp));
        });
      }
    }
    process.run();
    return true;
  }

  // launches the class under JDI, suspended until the debug process runs
  public static DebugProcess launch(String classpath, String mainClass) throws Exception {
    LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
    Map<String, Connector.Argument> arguments = connector.defaultArguments();
    arguments.get("options").setValue("-cp \"" + classpath + "\"");
    arguments.get("main").setValue(mainClass);
    return new DebugProcess(connector.launch(arguments));
  }

  // the source position of each line location of a prepared class, then the locations of the given lines of a JSP
  public static String describePrepared(PositionManager manager, ReferenceType type, SourcePosition jsp, int[] jspLines) {
    StringBuilder out = new StringBuilder(type.name()).append(" for ").append(jsp.getFile().getName()).append('\n');
    try {
      for (Location location : type.allLineLocations()) {
        SourcePosition position = manager.getSourcePosition(location);
        out.append("  line ").append(location.lineNumber()).append(" -> ")
          .append(position == null ? "?" : position.getFile().getName() + ":" + (position.getLine() + 1)).append('\n');
      }
    }
    catch (AbsentInformationException e) {
      out.append("  no line information\n");
    }
    for (int line : jspLines) {
      out.append("  ").append(jsp.getFile().getName()).append(':').append(line).append(" <- line ")
        .append(manager.locationsOfLine(type, SourcePosition.createFromLine(jsp.getFile(), line - 1)).stream().map(Location::lineNumber).toList())
        .append('\n');
    }
    return out.toString();
  }

  private static boolean model(String[] args) {
    if (args.length != 1 || !new File(args[0]).isDirectory()) return false;
    var model = getWebFacet(openModule(new File(args[0]))).getWebModel();
    model.getServlets().forEach(s -> System.out.println("servlet " + s.getServletName().getStringValue()));
    model.getServletMappings().forEach(m -> System.out.println("mapping " + m.getServletName().getStringValue() + " " + m.getUrlPatterns().stream().map(p -> p.getStringValue()).toList()));
    model.getFilters().forEach(f -> System.out.println("filter " + f.getFilterName().getStringValue()));
    model.getListeners().forEach(l -> System.out.println("listener " + l.getListenerClass().getStringValue()));
    List<String> names = new ArrayList<>(List.of("no-such-name"));
    model.getServlets().forEach(s -> names.add(s.getServletName().getStringValue()));
    model.getFilters().forEach(f -> names.add(f.getFilterName().getStringValue()));
    for (String name : names) System.out.println("find " + name + ": servlet " + (model.findServlet(name) != null) + ", filter " + (model.findFilter(name) != null));
    return true;
  }

  private static boolean domEditor(String[] args) throws Exception {
    if (args.length < 1 || args.length > 2 || !new File(args[0]).isFile() || args.length == 2 && !args[1].matches("\\d+")) return false;
    File file = new File(args[0]).getAbsoluteFile();
    Project project = new Project(file.getParentFile().getName(), file.getParent());
    var element = DomManager.getDomManager(project).getFileElement(new XmlFile(project, LocalFileSystem.getInstance().findFileByIoFile(file)), WebApp.class);
    List<Servlet> servlets = element == null ? List.of() : element.getRootElement().getServlets();
    int index = args.length == 2 ? Integer.parseInt(args[1]) : 0;
    if (element == null || index > 0 && index >= servlets.size()) return false;
    JFrame frame = new JFrame(file.getName());
    frame.setContentPane(new DomElementComponent(servlets.isEmpty() ? element.getRootElement() : servlets.get(index)).getComponent());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
    return true;
  }

  private static boolean template(String[] args) throws Exception {
    if (args.length != 1 || !new File(args[0]).isFile()) return false;
    File file = new File(args[0]).getAbsoluteFile();
    String encoded = ProjectTemplateFileProcessor.encodeFile(Files.readString(file.toPath()), LocalFileSystem.getInstance().findFileByIoFile(file),
                                                             new Project(file.getParentFile().getName(), file.getParent()));
    System.out.println(encoded != null ? encoded : file.getName() + " is not a web.xml");
    return true;
  }

  private static boolean validate(String[] args) {
    if (args.length < 1 || !new File(args[0]).isDirectory()) return false;
    VirtualFile[] files = Arrays.stream(args, 1, args.length).map(LocalFileSystem.getInstance()::findFileByPath).toArray(VirtualFile[]::new);
    if (Arrays.asList(files).contains(null)) return false;
    Module module = openModule(new File(args[0]));
    addExplodedWar(module, new File(args[0], "out/exploded").getAbsolutePath());
    System.out.print(runValidate(module, files));
    return true;
  }

  // an exploded WAR artifact holding the web facet's resources and the module's classes
  public static void addExplodedWar(Module module, String outputPath) {
    var root = PackagingElementFactory.getInstance().createArtifactRootElement();
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(getWebFacet(module)));
    root.addOrFindChild(PackagingElementFactory.getInstance().createModuleOutput(module));
    ArtifactManager.getInstance(module.getProject()).addArtifact("exploded", ExplodedWarArtifactType.getInstance(), root).setOutputPath(outputPath);
  }

  // updates the Validate action for the files (none: the facet node is selected); when shown, performs it and
  // reports the JSPs, the build scopes, the messages and what the build steps stored in the compile scope
  public static String runValidate(Module module, VirtualFile... files) {
    Map<DataKey<?>, Object> data = new HashMap<>(Map.of(CommonDataKeys.PROJECT, module.getProject()));
    data.put(files.length == 0 ? JavaeeFacetNodeDescriptor.FACET_NODE_KEY : CommonDataKeys.VIRTUAL_FILE_ARRAY, files.length == 0 ? getWebFacet(module) : files);
    var action = ActionManager.getInstance().getAction("ValidateJsp");
    AnActionEvent event = new AnActionEvent(data);
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) return "hidden\n";
    StringBuilder out = new StringBuilder(event.getPresentation().getText()).append('\n');
    CompilerManager.getInstance(module.getProject()).addCompilationStatusListener(context -> {
      ((FileSetCompileScope)context.getCompileScope()).myFiles.forEach(jsp -> out.append("jsp ").append(jsp.getPath()).append('\n'));
      context.myBuildScopes.forEach(scope -> out.append("scope ").append(scope.myTypeId).append(' ').append(scope.myTargetIds).append('\n'));
      context.myMessages.forEach(message -> out.append(message).append('\n'));
      for (String name : new String[]{"JASPER.VERSION", "JASPER.REQUIRES.JAVA.COMPILER", "JASPER.CLASSPATH"}) {
        out.append(name).append(' ').append(context.getCompileScope().getUserData(Key.findKeyByName(name))).append('\n');
      }
    });
    action.actionPerformed(new AnActionEvent(data));
    return out.toString();
  }

  private static boolean gradleImport(String[] args) {
    List<File> jars = Arrays.stream(args).skip(1).map(jar -> new File(jar).getAbsoluteFile()).toList();
    if (args.length < 1 || !new File(args[0]).isDirectory() || !jars.stream().allMatch(File::isFile)) return false;
    File dir = new File(args[0]).getAbsoluteFile(), webXml = new File(dir, "src/main/webapp/WEB-INF/web.xml");
    Module module = createModule(dir);
    ModuleRootManager.getInstance(module).getModifiableModel()
      .addLibraryEntry(new Library("war classpath", jars.stream().map(LocalFileSystem.getInstance()::findFileByIoFile).toArray(VirtualFile[]::new)));
    System.out.print(importGradle(module, new War(dir.getName(), new File(dir, "src/main/webapp"), webXml.isFile() ? webXml : null, List.of(), jars)));
    return true;
  }

  // marks the module as the Gradle project in its directory, resources built to build/resources/main
  public static ModuleData linkGradleModule(Module module, List<File> archives) {
    String dir = ModuleRootManager.getInstance(module).getContentRoots()[0].getPath();
    ModuleData data = new ModuleData(GradleConstants.SYSTEM_ID, module.getName(), dir, Map.of(ExternalSystemSourceType.RESOURCE, dir + "/build/resources/main"), archives);
    module.putUserData(AbstractModuleDataService.MODULE_DATA_KEY, data);
    return data;
  }

  // imports the module's war as Gradle's import does; describes each module's roots and web facets, and each artifact's layout
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static String importGradle(Module module, War war) {
    Project project = module.getProject();
    DataNode node = new DataNode<>(WebConfigurationModelData.KEY, new WebConfigurationModelData(List.of(war)), new DataNode<>(null, linkGradleModule(module, List.of()), null));
    IdeModifiableModelsProvider provider = new IdeModifiableModelsProvider(project);
    for (ProjectDataService service : ExtensionPointName.<ProjectDataService>create("com.intellij.externalProjectDataService").getExtensionList()) {
      List<DataNode> nodes = service.getTargetDataKey() == node.getKey() ? List.of(node) : List.of();
      service.importData(nodes, new ProjectData(), project, provider);
      service.onSuccessImport(nodes, new ProjectData(), project, provider);
    }
    StringBuilder out = new StringBuilder();
    for (Module m : ModuleManager.getInstance(project).getModules()) {
      out.append("module ").append(m.getName());
      for (VirtualFile root : ModuleRootManager.getInstance(m).getContentRoots()) out.append("\n  content root ").append(root.getPath());
      for (WebFacet facet : WebFacet.getInstances(m)) {
        out.append("\n  facet ").append(facet.getName());
        facet.getWebRoots().forEach(r -> out.append("\n    web root ").append(VfsUtilCore.urlToPath(r.getDirectoryUrl())).append(" -> ").append(r.getRelativePath()));
        facet.getWebSourceRootUrls().forEach(url -> out.append("\n    source root ").append(VfsUtilCore.urlToPath(url)));
        for (ConfigFileInfo info : facet.getDescriptorsContainer().getConfiguration().getConfigFileInfos()) out.append("\n    descriptor ").append(VfsUtilCore.urlToPath(info.getUrl()));
      }
      out.append('\n');
    }
    for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      describeLayout(artifact.getRootElement(), "  ", out.append("artifact ").append(artifact.getName()).append(" -> ").append(artifact.getOutputPath()).append('\n'));
    }
    return out.toString();
  }

  private static void describeLayout(PackagingElement<?> element, String indent, StringBuilder out) {
    out.append(indent).append(element).append('\n');
    if (element instanceof CompositePackagingElement<?> dir) dir.getChildren().forEach(child -> describeLayout(child, indent + "  ", out));
  }

  @SuppressWarnings("unchecked")
  private static CustomFacetRelatedEntitySerializer<WebSettingsEntity> findSerializer(String facetType) {
    for (Object serializer : ExtensionPointName.create("com.intellij.workspaceModel.customFacetRelatedEntitySerializer").getExtensionList()) {
      if (((CustomFacetRelatedEntitySerializer<?>)serializer).getSupportedFacetType().equals(facetType)) {
        return (CustomFacetRelatedEntitySerializer<WebSettingsEntity>)serializer;
      }
    }
    throw new IllegalArgumentException("No serializer is registered for facet type " + facetType);
  }

  public static Element readXml(File file) throws Exception {
    return toElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
  }

  private static Element toElement(org.w3c.dom.Element dom) {
    Element element = new Element(dom.getTagName());
    for (int i = 0; i < dom.getAttributes().getLength(); i++) {
      Node attribute = dom.getAttributes().item(i);
      element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
    }
    for (Node child = dom.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof org.w3c.dom.Element childElement) element.addContent(toElement(childElement));
    }
    return element;
  }

  public static String toXml(Element element, String indent) {
    StringBuilder xml = new StringBuilder(indent).append('<').append(element.getName());
    for (Map.Entry<String, String> attribute : element.getAttributes().entrySet()) {
      xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
    }
    if (element.getChildren().isEmpty()) return xml.append(" />\n").toString();
    xml.append(">\n");
    for (Element child : element.getChildren()) {
      xml.append(toXml(child, indent + "  "));
    }
    return xml.append(indent).append("</").append(element.getName()).append(">\n").toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
