/*
 * Dispatches one command word to one of eleven handlers, each of which returns false when its
 * arguments don't fit, so main prints the usage text and exits with status 2. Most handlers build
 * a module, either bare through createModule or with a web facet and JDK through openModule. They
 * then look up the extensions registered under an extension-point name, drive them, and print what
 * comes back to standard output. Shared helpers render facets, path references, debugger line
 * mappings, Validate action results and artifact layouts as indented text. readXml and toXml
 * convert between files and JDOM elements for the facet serializer round trip.
 */
package com.intellij.javaee.web.example;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.compiler.impl.FileSetCompileScope;
import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.*;
import com.intellij.ide.util.importProject.ProjectDescriptor;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.ide.util.projectWizard.importSources.*;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.debugger.engine.PositionManagerWithWebSphereSpecificJSPLineMappingCorrection;
import com.intellij.javaee.web.facet.*;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.javaee.web.util.xml.ui.DomElementComponent;
import com.intellij.javaee.web.workspaceModel.*;
import com.intellij.javaee.workspaceModel.JavaeeFacetConfigurationBridge;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.*;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataService;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.*;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.*;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.jps.serialization.impl.CustomFacetRelatedEntitySerializer;
import com.intellij.platform.workspace.storage.EntitySource;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.*;
import com.intellij.util.xml.DomManager;
import com.intellij.xml.util.JspFileTypeUtil;
import com.sun.jdi.*;
import org.jdom.Element;
import org.jetbrains.jps.model.serialization.facet.FacetState;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.util.GradleConstants;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import static com.intellij.openapi.vfs.VfsUtilCore.urlToPath;

// Plays the host IDE's part from the command line: opens a module, calls the plug-in's extensions, prints what came back.
public final class WebPluginHost {
  /**
   * Printed to standard error both for an unknown command and for any handler that rejects its
   * arguments.
   */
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
    // With no arguments, rest stays the empty array. Otherwise the command word is dropped, so
    // "detect dir" gives rest = ["dir"].
    String[] rest = args.length == 0 ? args : Arrays.copyOfRange(args, 1, args.length);
    // The && short-circuits, so the switch never reads args[0] when args is empty. Any unknown
    // command falls to default and is treated as a usage error.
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
    // Status 2 marks a usage error; a handler that succeeds lets main return normally.
    if (!done) {
      System.err.println(USAGE);
      System.exit(2);
    }
  }

  // opens a directory as the host does: createModule, then one web facet and the running JDK
  public static Module openModule(File moduleDir) {
    var module = createModule(moduleDir);
    var type = WebFacetType.getInstance();
    var configuration = type.createDefaultConfiguration();
    // "web" is tried before "src/main/webapp", and only the first existing directory becomes the
    // web root, mapped to "/". When neither exists, the facet gets no web root and no descriptor.
    var webDir = Stream.of("web", "src/main/webapp").map(path -> virtualFile(new File(moduleDir, path)))
      .filter(file -> file != null && file.isDirectory()).findFirst().orElse(null);
    if (webDir != null) {
      configuration.addWebRoot(new WebRootData(webDir.getUrl(), "/"));
      // web.xml is registered only if it sits under WEB-INF of the chosen web root. The cast
      // requires the default configuration to be a JavaeeFacetConfigurationBridge.
      var webXml = webDir.findFileByRelativePath("WEB-INF/web.xml");
      if (webXml != null) ((JavaeeFacetConfigurationBridge)configuration).getDescriptorsConfiguration().addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, webXml.getUrl());
    }
    FacetManager.getInstance(module).createModifiableModel().addFacet(type.createFacet(module, type.getPresentableName(), configuration, null));
    // The project SDK is the JDK running this tool, found through the java.home property and named
    // "jdk".
    ProjectRootManager.getInstance(module.getProject()).setProjectSdk(JavaSdk.getInstance().createJdk("jdk", System.getProperty("java.home"), false));
    return module;
  }

  // a project and a module named after the directory, with its content and source roots
  public static Module createModule(File moduleDir) {
    var dir = moduleDir.getAbsoluteFile();
    var module = ModuleManager.getInstance(project(dir)).newModule(dir.getName());
    var rootManager = ModuleRootManager.getInstance(module);
    rootManager.addContentEntry(virtualFile(dir));
    // "src" and "src/main/java" each become a source root when present; a missing directory has no
    // virtual file and is filtered out.
    Stream.of("src", "src/main/java").map(path -> virtualFile(new File(dir, path))).filter(Objects::nonNull).forEach(root -> rootManager.addSourceRoot(root, false));
    return module;
  }

  public static WebFacet getWebFacet(Module module) {
    // Takes the first web facet; on a module without one, get(0) on the empty list throws.
    return FacetManager.getInstance(module).getFacetsByType(WebFacet.ID).get(0);
  }

  /**
   * Each call builds a new project, so code that must stay in the module's project goes through
   * module.getProject() instead.
   */
  private static Project project(File dir) {
    return new Project(dir.getName(), dir.getPath());
  }

  private static VirtualFile virtualFile(File file) {
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  private static PsiFile psiFile(Module module, File file) {
    return PsiManager.getInstance(module.getProject()).findFile(virtualFile(file));
  }

  /**
   * The type argument is unchecked: T must match the implementations registered under the name, or
   * the caller fails with a ClassCastException when it uses them.
   */
  private static <T> List<T> extensions(String name) {
    return ExtensionPointName.<T>create(name).getExtensionList();
  }

  // min..max arguments, the first an existing directory (or file)
  private static boolean hasArgs(String[] args, int min, int max, boolean dir) {
    // args[0] is read only after both length checks pass, so with min of 1 an empty array returns
    // false instead of throwing. Passing args.length as max, as several handlers do, means no
    // upper bound.
    return args.length >= min && args.length <= max && (dir ? new File(args[0]).isDirectory() : new File(args[0]).isFile());
  }

  // loads the facet through the serializer, prints its roots, adds a web root in the facet's editor and prints it saved back
  private static boolean facet(String[] args) throws Exception {
    // Needs at least the facet file; any argument after the module directory is ignored.
    if (!hasArgs(args, 1, args.length, false)) return false;
    // Without a second argument, the module directory is the one holding the facet file.
    File facetFile = new File(args[0]).getAbsoluteFile(), moduleDir = args.length > 1 ? new File(args[1]) : facetFile.getParentFile();
    var facetElement = readXml(facetFile);
    var state = new FacetState();
    var type = facetElement.getAttributeValue("type");
    state.setFacetType(type);
    state.setName(facetElement.getAttributeValue("name"));
    state.setConfiguration(facetElement.getChild("configuration"));
    // The serializer is chosen by matching the facet's type attribute; if none is registered for
    // that type, the command fails with an exception rather than a usage error.
    var serializer = WebPluginHost.<CustomFacetRelatedEntitySerializer<WebSettingsEntity>>extensions("com.intellij.workspaceModel.customFacetRelatedEntitySerializer")
      .stream().filter(s -> s.getSupportedFacetType().equals(type)).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("No serializer is registered for facet type " + type));
    var module = createModule(moduleDir);
    var moduleEntity = new ModuleEntity(module.getName());
    // The module entity starts with the module's source root URLs before the serializer loads the
    // facet state into it.
    moduleEntity.getSourceRootUrls().addAll(Arrays.asList(ModuleRootManager.getInstance(module).getSourceRootUrls(true)));
    var storage = new MutableEntityStorage();
    storage.addEntity(moduleEntity);
    // This single anonymous source is handed out for every entity the serializer creates.
    EntitySource source = new EntitySource() {
    };
    serializer.loadEntitiesFromFacetState(moduleEntity, state, s -> source);
    // reduce keeps the last element, so if the serializer added several web settings children, the
    // last one becomes the facet.
    var entity = moduleEntity.getChildren().stream().filter(WebSettingsEntity.class::isInstance).map(WebSettingsEntity.class::cast)
      .reduce((first, last) -> last).orElseThrow(() -> new IllegalStateException("No web settings were loaded"));
    var facet = WebFacetType.getInstance().createFacet(module, entity.getName(), new WebFacetConfigurationBridge(entity), null);
    FacetManager.getInstance(module).createModifiableModel().addFacet(facet);
    var out = new StringBuilder();
    appendFacet(facet, "", false, out);
    var validators = new FacetValidatorsManager();
    // For each tab, reset fills the editor from the configuration, and only then is the table
    // read. After that one row is added mapping moduleDir/extra to "/extra", and apply writes the
    // edited table back.
    for (var tab : facet.getConfiguration().createEditorTabs(new FacetEditorContext(facet), validators)) {
      tab.reset();
      var table = editorTable(tab);
      out.append("tab " + tab.getDisplayName() + "\n");
      table.getDataVector().forEach(row -> out.append("  row " + row.get(0) + " -> " + row.get(1) + "\n"));
      table.addRow(new Object[]{new File(moduleDir.getAbsoluteFile(), "extra").getPath(), "/extra"});
      out.append("  modified " + tab.isModified() + "\n");
      tab.apply();
    }
    // Validators registered by the tabs are checked only after every tab has been applied.
    var result = validators.validate();
    out.append("validation " + (result.isOk() ? "OK" : result.getErrorMessage()) + "\n");
    ((WebFacetBridge)facet).updateExistingEntityInStorage(entity, storage);
    var saved = new Element("facet").setAttribute("type", type).setAttribute("name", entity.getName());
    saved.addContent(serializer.serialize(entity, new Element("configuration")));
    System.out.println(out.append(toXml(saved, "")));
    return true;
  }

  // the table model of a facet editor tab whose component is a scrolled table
  public static DefaultTableModel editorTable(FacetEditorTab tab) {
    // Each cast expects the tab component to be a JScrollPane whose view is a JTable backed by a
    // DefaultTableModel; any other component throws a ClassCastException.
    return (DefaultTableModel)((JTable)((JScrollPane)tab.createComponent()).getViewport().getView()).getModel();
  }

  // the facet at the indent, then its web roots, source roots and (if asked) descriptors at twice the indent
  private static void appendFacet(WebFacet facet, String indent, boolean descriptors, StringBuilder out) {
    // Doubling the indent string means a top-level call with "" prints nested lines with no
    // indent, while "  " gives "    ".
    var inner = indent.repeat(2);
    out.append(indent + "facet " + facet.getName() + "\n");
    facet.getWebRoots().forEach(r -> out.append(inner + "web root " + urlToPath(r.getDirectoryUrl()) + " -> " + r.getRelativePath() + "\n"));
    facet.getWebConfiguration().getSourceRoots().forEach(url -> out.append(inner + "source root " + urlToPath(url) + "\n"));
    if (!descriptors) return;
    for (var info : facet.getDescriptorsContainer().getConfiguration().getConfigFileInfos()) out.append(inner + "descriptor " + urlToPath(info.getUrl()) + "\n");
  }

  // plays the "add framework support" wizard
  private static boolean addWeb(String[] args) throws Exception {
    // Needs the module directory; every later argument is an option.
    if (!hasArgs(args, 1, args.length, true)) return false;
    var provider = WebPluginHost.<JavaeeFrameworkSupportProviderBase<?, ?>>extensions("com.intellij.frameworkSupport").stream()
      .filter(p -> p.getFrameworkType() == WebFrameworkType.getInstance()).findFirst().orElseThrow();
    var versions = provider.getFrameworkVersions();
    // The last version the provider offers is the default.
    var version = versions.get(versions.size() - 1);
    var options = List.of(args).subList(1, args.length);
    // Every option other than "no-web-xml" is taken as a version name, so the last name given
    // wins. An unknown name sets version to null and rejects the arguments. For example, "add-web
    // dir 3.0 no-web-xml" selects 3.0 and keeps it.
    for (var arg : options) {
      if (!arg.equals("no-web-xml")) version = versions.stream().filter(v -> v.getVersionName().equals(arg)).findFirst().orElse(null);
      if (version == null) return false;
    }
    var model = new FrameworkSupportModelBase();
    var configurable = provider.createConfigurable(model);
    // The configurable's components are created and captured before the version is selected on the
    // model.
    var components = configurable.createComponent().getComponents();
    model.setSelectedVersion(provider.getFrameworkType().getId(), version);
    for (var c : components) {
      // With no-web-xml, every visible check box in the configurable is clicked once, toggling it.
      if (options.contains("no-web-xml") && c instanceof JCheckBox box && box.isVisible()) box.doClick(0);
    }
    var module = createModule(new File(args[0]));
    var dir = Path.of(args[0]).toAbsolutePath();
    // Files present before addSupport are recorded, so any file found afterward that is not in
    // this list is reported as created, relative to the module directory.
    var before = listFiles(dir);
    configurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel());
    var out = new StringBuilder(provider.getPresentableName() + ", " + provider.getVersionLabel() + " " + version.getVersionName() + "\n");
    appendFacet(getWebFacet(module), "", true, out);
    listFiles(dir).stream().filter(file -> !before.contains(file)).forEach(file -> out.append("created " + dir.relativize(file) + "\n"));
    System.out.print(out);
    return true;
  }

  private static List<Path> listFiles(Path dir) throws Exception {
    // The walk stream is closed by try-with-resources. Only regular files are kept, sorted by path
    // so the before and after listings compare in a stable order.
    try (var files = Files.walk(dir)) {
      return files.filter(Files::isRegularFile).sorted().toList();
    }
  }

  private static boolean detect(String[] args) {
    if (!hasArgs(args, 1, 1, true)) return false;
    var dir = new File(args[0]).getAbsoluteFile();
    var descriptor = new ProjectDescriptor();
    var builder = new ProjectFromSourcesBuilder(project(dir));
    // Each detector walks the tree from the root into its own list of roots, but all detectors
    // share one descriptor and builder, so their modules accumulate.
    for (var detector : WebPluginHost.<ProjectStructureDetector>extensions("com.intellij.projectStructureDetector")) {
      var roots = new ArrayList<DetectedProjectRoot>();
      walk(detector, dir, dir, roots);
      roots.forEach(root -> System.out.println("root " + root));
      detector.setupProjectStructure(roots, descriptor, builder);
    }
    // Modules are printed once, after every detector has set up its structure.
    descriptor.getModules().forEach((module, root) -> System.out.println("module " + module.getName() + " " + root));
    return true;
  }

  // walks the directories as the import-from-sources wizard does
  public static void walk(ProjectStructureDetector detector, File dir, File base, List<DetectedProjectRoot> roots) {
    var children = dir.listFiles();
    // Sorting by name makes detectors see entries, and the output list them, in the same order on
    // every run.
    Arrays.sort(children);
    // SKIP_CHILDREN stops the descent below this directory. Any other result recurses into each
    // subdirectory, while plain files reach the detector only through the children array.
    if (detector.detectRoots(dir, children, base, roots) == ProjectStructureDetector.DirectoryProcessingResult.SKIP_CHILDREN) return;
    for (var child : children) {
      if (child.isDirectory()) walk(detector, child, base, roots);
    }
  }

  private static boolean webRefs(String[] args) {
    // Exactly three arguments: an existing module directory, an existing file, and the path text
    // to resolve from that file.
    if (!hasArgs(args, 3, 3, true) || !new File(args[1]).isFile()) return false;
    var module = openModule(new File(args[0]));
    var file = psiFile(module, new File(args[1]));
    var references = resolve(args[2], file);
    // Only the last reference is examined. Nothing is fixed when the path yields no references or
    // its last reference already resolves, and the command still counts as done.
    if (references.length == 0 || references[references.length - 1].resolve() != null) return true;
    var fixes = findFixes(references[references.length - 1]);
    fixes.forEach(fix -> System.out.println("fix: " + fix.getName()));
    if (!fixes.isEmpty()) {
      // Only the first offered fix is applied, with a fresh problem descriptor. The path is then
      // resolved again to print each reference's state after the fix.
      fixes.get(0).applyFix(module.getProject(), new ProblemDescriptor());
      System.out.println("applied the first fix");
      resolve(args[2], file);
    }
    return true;
  }

  private static FileReference[] resolve(String path, PsiFile file) {
    // Each reference of the set is resolved and printed, resolved or not, and the whole array is
    // returned so the caller can inspect the last one.
    var references = new FileReferenceSet(path, file).getAllReferences();
    for (var reference : references) {
      var target = reference.resolve();
      System.out.println(reference.getText() + (target == null ? " does not resolve" : " -> " + target.getVirtualFile()));
    }
    return references;
  }

  // the fixes the file reference helpers offer
  public static List<LocalQuickFix> findFixes(FileReference reference) {
    var fixes = new ArrayList<LocalQuickFix>();
    // Fixes are gathered from every helper of the reference's set, in helper order; the list is
    // empty when no helper offers any.
    reference.getFileReferenceSet().getHelpers().forEach(helper -> fixes.addAll(helper.registerFixes(reference)));
    return fixes;
  }

  private static boolean servletRefs(String[] args) {
    if (!hasArgs(args, 2, 2, true) || !new File(args[1]).isFile()) return false;
    // A file that is not XML, or has no PSI file, fails the pattern match and rejects the
    // arguments.
    if (!(psiFile(openModule(new File(args[0])), new File(args[1])) instanceof XmlFile file)) return false;
    // A LinkedHashSet drops repeated completion variants while keeping the order they were first
    // seen in.
    var variants = new LinkedHashSet<String>();
    describePathReferences(file.getRootTag(), variants).forEach(System.out::println);
    System.out.println("variants: " + String.join(" ", variants));
    return true;
  }

  // each attribute value under the tag: its path reference, then its references' ranges and targets
  public static List<String> describePathReferences(XmlTag tag, Set<String> variants) {
    var result = new ArrayList<String>();
    for (var attribute : tag.getAttributes()) {
      var value = attribute.getValueElement();
      // Attributes without a value element produce no line.
      if (value == null) continue;
      var out = new StringBuilder(value.getText());
      for (var provider : WebPluginHost.<PathReferenceProviderBase>extensions("com.intellij.pathReferenceProvider")) {
        // Each registered provider appends its own marker, so with several providers one attribute
        // line carries several markers followed by their references.
        out.append(provider.getPathReference(value.getValue(), value) == null ? " no path reference" : " path reference");
        var references = new ArrayList<PsiReference>();
        provider.createReferences(value, 1, value.getValue(), references, false); // the value starts after its quote
        for (var reference : references) {
          var range = reference.getRangeInElement();
          var target = reference.resolve();
          // Ranges are offsets into the value's text, quotes included. For the text "/a" in
          // quotes, a range of 1-3 prints /a.
          out.append("\n  " + range.getStartOffset() + '-' + range.getEndOffset() + ' ' + range.substring(value.getText()))
            .append(target == null ? " unresolved: " + ((EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern() : " -> " + target.getText().replaceAll("\\s+", " "));
          for (var variant : reference.getVariants()) variants.add(((LookupElement)variant).getLookupString());
        }
      }
      result.add(out.toString());
    }
    // Descent is depth-first: a tag's own attribute lines come first, then each child tag's lines
    // in document order.
    for (var child : tag.getSubTags()) result.addAll(describePathReferences(child, variants));
    return result;
  }

  private static boolean debugJsp(String[] args) throws Exception {
    // Needs the module directory, classpath and main class. Every argument after those must be all
    // digits, since each is a JSP line number counted from 1.
    if (!hasArgs(args, 3, args.length, true) || !Arrays.stream(args, 3, args.length).allMatch(a -> a.matches("\\d+"))) return false;
    var jspLines = Arrays.stream(args, 3, args.length).mapToInt(Integer::parseInt).toArray();
    var facet = getWebFacet(openModule(new File(args[0])));
    // The launched VM stays suspended until process.run, so the prepare requests below are all in
    // place before any class loads.
    var process = launch(args[1], args[2]);
    // an empty subclass stands for an app-server plug-in's position manager
    PositionManager manager = new PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(process, new JavaeeFacet[]{facet}) {
    };
    // A prepare request is enabled for every JSP or JSPX file found under every web root. Its
    // callback prints the mapping whenever a class for that JSP is prepared.
    for (var root : facet.getWebRoots()) {
      try (var files = Files.walk(Path.of(urlToPath(root.getDirectoryUrl())))) {
        files.filter(path -> JspFileTypeUtil.isJspOrJspX(FileTypeManager.getInstance().getFileTypeByFileName(path.toString()))).forEach(path -> {
          var jsp = SourcePosition.createFromLine(psiFile(facet.getModule(), path.toFile()), 0);
          process.getRequestsManager().enableRequest(
            manager.createPrepareRequest((p, type) -> System.out.print(describePrepared(manager, type, jsp, jspLines)), jsp));
        });
      }
    }
    // Runs only after all requests are enabled, so no matching class can be prepared unseen.
    process.run();
    return true;
  }

  // launches the class under JDI, suspended until the debug process runs
  public static DebugProcess launch(String classpath, String mainClass) throws Exception {
    var connector = Bootstrap.virtualMachineManager().defaultConnector();
    var arguments = connector.defaultArguments();
    // The classpath is wrapped in quotes so that a path containing spaces stays one option value.
    arguments.get("options").setValue("-cp \"" + classpath + "\"");
    arguments.get("main").setValue(mainClass);
    return new DebugProcess(connector.launch(arguments));
  }

  // where each line of a prepared class maps to, then where the given JSP lines map to
  public static String describePrepared(PositionManager manager, ReferenceType type, SourcePosition jsp, int[] jspLines) {
    var name = jsp.getFile().getName();
    var out = new StringBuilder(type.name() + " for " + name + "\n");
    try {
      for (var location : type.allLineLocations()) {
        var position = manager.getSourcePosition(location);
        // JDI line numbers count from 1 but SourcePosition lines count from 0, hence the +1. A
        // location with no mapped position prints "?".
        out.append("  line " + location.lineNumber() + " -> " + (position == null ? "?" : position.getFile().getName() + ":" + (position.getLine() + 1)) + "\n");
      }
    }
    catch (AbsentInformationException e) {
      out.append("  no line information\n");
    }
    for (var line : jspLines) {
      out.append("  " + name + ':' + line + " <- line " + manager.locationsOfLine(type, SourcePosition.createFromLine(jsp.getFile(), line - 1)).stream().map(Location::lineNumber).toList() + "\n");
    }
    return out.toString();
  }

  private static boolean model(String[] args) {
    if (!hasArgs(args, 1, 1, true)) return false;
    var model = getWebFacet(openModule(new File(args[0]))).getWebModel();
    var servlets = model.getServlets().stream().map(s -> s.getServletName().getStringValue()).toList();
    var filters = model.getFilters().stream().map(f -> f.getFilterName().getStringValue()).toList();
    servlets.forEach(name -> System.out.println("servlet " + name));
    model.getServletMappings().forEach(m -> System.out.println("mapping " + m.getServletName().getStringValue() + " " + m.getUrlPatterns().stream().map(p -> p.getStringValue()).toList()));
    filters.forEach(name -> System.out.println("filter " + name));
    model.getListeners().forEach(l -> System.out.println("listener " + l.getListenerClass().getStringValue()));
    // "no-such-name" is probed first as a name expected to match nothing. Every servlet and filter
    // name is then checked against both lookups, showing whether a name resolves as the other
    // kind.
    Stream.of(List.of("no-such-name"), servlets, filters).flatMap(List::stream)
      .forEach(name -> System.out.println("find " + name + ": servlet " + (model.findServlet(name) != null) + ", filter " + (model.findFilter(name) != null)));
    return true;
  }

  private static boolean domEditor(String[] args) throws Exception {
    // && binds tighter than ||, so a second argument is rejected only when it is present and not
    // all digits.
    if (!hasArgs(args, 1, 2, false) || args.length == 2 && !args[1].matches("\\d+")) return false;
    var file = new File(args[0]).getAbsoluteFile();
    var project = project(file.getParentFile());
    var element = DomManager.getDomManager(project).getFileElement(new XmlFile(project, virtualFile(file)), WebApp.class);
    var index = args.length == 2 ? Integer.parseInt(args[1]) : 0;
    // Null when the file's root does not map to WebApp.
    if (element == null) return false;
    var servlets = element.getRootElement().getServlets();
    // An index past the end rejects the arguments. Index 0 is still allowed when there are no
    // servlets, and the root element is shown instead; for example, index 2 with two servlets
    // returns false.
    if (index > 0 && index >= servlets.size()) return false;
    var frame = new JFrame(file.getName());
    frame.setContentPane(new DomElementComponent(servlets.isEmpty() ? element.getRootElement() : servlets.get(index)).getComponent());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
    return true;
  }

  private static boolean template(String[] args) throws Exception {
    if (!hasArgs(args, 1, 1, false)) return false;
    var file = new File(args[0]).getAbsoluteFile();
    // A null result is reported as the file not being a web.xml.
    var encoded = ProjectTemplateFileProcessor.encodeFile(Files.readString(file.toPath()), virtualFile(file), project(file.getParentFile()));
    System.out.println(encoded != null ? encoded : file.getName() + " is not a web.xml");
    return true;
  }

  private static boolean validate(String[] args) {
    if (!hasArgs(args, 1, args.length, true)) return false;
    // Every argument after the module directory is looked up as a path. Any path without a file
    // rejects the command before a module is opened.
    var files = Arrays.stream(args, 1, args.length).map(LocalFileSystem.getInstance()::findFileByPath).toArray(VirtualFile[]::new);
    if (Arrays.asList(files).contains(null)) return false;
    var module = openModule(new File(args[0]));
    // The artifact's output goes to out/exploded inside the module directory.
    addExplodedWar(module, new File(args[0], "out/exploded").getAbsolutePath());
    System.out.print(runValidate(module, files));
    return true;
  }

  // an exploded WAR of the web facet's resources and the module's classes
  public static void addExplodedWar(Module module, String outputPath) {
    var factory = PackagingElementFactory.getInstance();
    var root = factory.createArtifactRootElement();
    // addOrFindChild reuses an equal child if the root already has one instead of adding a
    // duplicate.
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(getWebFacet(module)));
    root.addOrFindChild(factory.createModuleOutput(module));
    ArtifactManager.getInstance(module.getProject()).addArtifact("exploded", ExplodedWarArtifactType.getInstance(), root).setOutputPath(outputPath);
  }

  // updates the Validate action for the files (none: the facet node); if shown, performs it and reports the build
  public static String runValidate(Module module, VirtualFile... files) {
    // The map is copied into a HashMap because the Map.of result cannot take the put below.
    Map<DataKey<?>, Object> data = new HashMap<>(Map.of(CommonDataKeys.PROJECT, module.getProject()));
    // With no files, the data carries the web facet under the facet node key; otherwise it carries
    // the file array.
    data.put(files.length == 0 ? JavaeeFacetNodeDescriptor.FACET_NODE_KEY : CommonDataKeys.VIRTUAL_FILE_ARRAY, files.length == 0 ? getWebFacet(module) : files);
    return runValidate(module, data);
  }

  public static String runValidate(Module module, Map<DataKey<?>, Object> data) {
    var action = ActionManager.getInstance().getAction("ValidateJsp");
    var event = new AnActionEvent(data);
    action.update(event);
    // When update hides or disables the action, nothing is performed and only "hidden" is
    // reported.
    if (!event.getPresentation().isEnabledAndVisible()) return "hidden\n";
    var out = new StringBuilder(event.getPresentation().getText()).append('\n');
    // The listener is registered before the action runs so it records the compile the action
    // starts. The cast requires that compile's scope to be a FileSetCompileScope.
    CompilerManager.getInstance(module.getProject()).addCompilationStatusListener(context -> {
      ((FileSetCompileScope)context.getCompileScope()).myFiles.forEach(jsp -> out.append("jsp " + jsp.getPath() + "\n"));
      context.myBuildScopes.forEach(scope -> out.append("scope " + scope.myTypeId + ' ' + scope.myTargetIds + "\n"));
      context.myMessages.forEach(message -> out.append(message).append('\n'));
      // Each Jasper key is looked up by name on the compile scope; a key or value that is absent
      // prints as null.
      for (var name : new String[]{"JASPER.VERSION", "JASPER.REQUIRES.JAVA.COMPILER", "JASPER.CLASSPATH"}) {
        out.append(name + ' ' + context.getCompileScope().getUserData(Key.findKeyByName(name)) + "\n");
      }
    });
    // A fresh event with the same data is used to perform the action. The returned text holds
    // whatever the listener appended by the time actionPerformed returns.
    action.actionPerformed(new AnActionEvent(data));
    return out.toString();
  }

  private static boolean gradleImport(String[] args) {
    // Every argument after the module directory is a jar, made absolute before validation.
    var jars = Arrays.stream(args).skip(1).map(jar -> new File(jar).getAbsoluteFile()).toList();
    if (!hasArgs(args, 1, args.length, true) || !jars.stream().allMatch(File::isFile)) return false;
    // web.xml is passed to the war only if it exists under src/main/webapp/WEB-INF; otherwise null
    // is passed.
    File dir = new File(args[0]).getAbsoluteFile(), webXml = new File(dir, "src/main/webapp/WEB-INF/web.xml");
    var module = createModule(dir);
    ModuleRootManager.getInstance(module).getModifiableModel()
      .addLibraryEntry(new Library("war classpath", jars.stream().map(WebPluginHost::virtualFile).toArray(VirtualFile[]::new)));
    System.out.print(importGradle(module, new War(dir.getName(), new File(dir, "src/main/webapp"), webXml.isFile() ? webXml : null, List.of(), jars)));
    return true;
  }

  // marks the module as a Gradle project, resources built to build/resources/main
  public static ModuleData linkGradleModule(Module module, List<File> archives) {
    // Uses the first content root, so the module must have at least one. For example, a module
    // rooted at /p gets resources at /p/build/resources/main.
    var dir = ModuleRootManager.getInstance(module).getContentRoots()[0].getPath();
    var data = new ModuleData(GradleConstants.SYSTEM_ID, module.getName(), dir, Map.of(ExternalSystemSourceType.RESOURCE, dir + "/build/resources/main"), archives);
    // Stored on the module under MODULE_DATA_KEY, where the data services can read it during
    // import.
    module.putUserData(AbstractModuleDataService.MODULE_DATA_KEY, data);
    return data;
  }

  // imports the war as Gradle's import does; describes the modules, web facets and artifact layouts
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static String importGradle(Module module, War war) {
    var project = module.getProject();
    // The web configuration node holding the war is the child of a node that carries the module's
    // data and has no key.
    DataNode node = new DataNode<>(WebConfigurationModelData.KEY, new WebConfigurationModelData(List.of(war)), new DataNode<>(null, linkGradleModule(module, List.of()), null));
    var provider = new IdeModifiableModelsProvider(project);
    for (var service : WebPluginHost.<ProjectDataService>extensions("com.intellij.externalProjectDataService")) {
      // Each service receives the node only if its target key is the same object as the node's
      // key. Every service still gets importData and then onSuccessImport, in extension order.
      List<DataNode> nodes = service.getTargetDataKey() == node.getKey() ? List.of(node) : List.of();
      service.importData(nodes, new ProjectData(), project, provider);
      service.onSuccessImport(nodes, new ProjectData(), project, provider);
    }
    var out = new StringBuilder();
    // Every module and artifact of the project is described, not only the one passed in.
    for (var m : ModuleManager.getInstance(project).getModules()) {
      out.append("module " + m.getName() + "\n");
      for (var root : ModuleRootManager.getInstance(m).getContentRoots()) out.append("  content root " + root.getPath() + "\n");
      WebFacet.getInstances(m).forEach(facet -> appendFacet(facet, "  ", true, out));
    }
    for (var artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      describeLayout(artifact.getRootElement(), "  ", out.append("artifact " + artifact.getName() + " -> " + artifact.getOutputPath() + "\n"));
    }
    return out.toString();
  }

  private static void describeLayout(PackagingElement<?> element, String indent, StringBuilder out) {
    out.append(indent + element + "\n");
    // Composite elements recurse with two more spaces per level; each element prints through its
    // toString.
    if (element instanceof CompositePackagingElement<?> dir) dir.getChildren().forEach(child -> describeLayout(child, indent + "  ", out));
  }

  public static Element readXml(File file) throws Exception {
    // The file is parsed with the JDK's DOM parser and then copied into a JDOM element.
    return toElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
  }

  private static Element toElement(org.w3c.dom.Element dom) {
    var element = new Element(dom.getTagName());
    for (int i = 0; i < dom.getAttributes().getLength(); i++) {
      var attribute = dom.getAttributes().item(i);
      element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
    }
    // Only element children are copied, so text and comments in the file are dropped.
    for (var child = dom.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof org.w3c.dom.Element childElement) element.addContent(toElement(childElement));
    }
    return element;
  }

  public static String toXml(Element element, String indent) {
    var xml = new StringBuilder(indent).append('<').append(element.getName());
    element.getAttributes().forEach((name, value) -> xml.append(" " + name + "=\"" + escape(value) + '"'));
    // An element with no children is written self-closing. Text content is never written.
    if (element.getChildren().isEmpty()) return xml.append(" />\n").toString();
    xml.append(">\n");
    element.getChildren().forEach(child -> xml.append(toXml(child, indent + "  ")));
    return xml.append(indent + "</" + element.getName() + ">\n").toString();
  }

  private static String escape(String text) {
    // & is replaced first so the entities added afterward are not escaped again; > is left as is.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
