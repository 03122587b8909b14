/*
 * Prepares JSP validation before a build: it picks a Jasper version from the project JDK and from
 * the JSP versions of web facets in modules packed into exploded WAR artifacts being built. It
 * then makes sure that version's jars are in a download cache and builds the validator class path.
 * Results go onto the compile scope as user data under three keys (version string, Java-compiler
 * flag, class path string) for later readers. Lookups of artifacts, modules and the SDK run inside
 * a blocking read action, and downloading and file work run after it. execute returns true on
 * every path, so problems only add compile messages and leave the class path unset.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.options.ValidationConfiguration;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.javaee.web.model.xml.WebAppVersion;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ArchivedCompilationContextUtil;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileTask;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.util.xml.GenericDomValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.io.FileFilters.filesWithExtension;
import static com.intellij.util.ObjectUtils.notNull;

public final class JasperValidationPreparationTask implements CompileTask {

  private static final Logger LOG = Logger.getInstance(JasperValidationPreparationTask.class);

  /**
   * Scope user-data keys; their values are filled in by execute on the compile scope.
   */
  private static final Key<String> JASPER_VERSION_KEY = Key.create("JASPER.VERSION");
  private static final Key<String> JASPER_CLASSPATH_KEY = Key.create("JASPER.CLASSPATH");
  private static final Key<Boolean> JASPER_REQUIRES_JAVA_COMPILER_KEY = Key.create("JASPER.REQUIRES.JAVA.COMPILER");

  @Override
  public boolean execute(@NotNull final CompileContext context) {
    Project project = context.getProject();
    // Work is skipped only when neither the validation settings nor the compile scope call for
    // Jasper validation; either one is enough to continue.
    if (!ValidationConfiguration.shouldValidate(JasperArtifactValidator.getInstance(project), project) &&
        !JasperArtifactValidator.shouldRunValidation(context.getCompileScope())) {
      return true;
    }

    // Filled inside the read action so that the JDK class roots are still available after it ends.
    final List<String> jdkUrls = new ArrayList<>();

    // Yields null after reporting an error when the project has no JDK or its version cannot be
    // found; execute then stops early.
    final JasperVersion detectedVersion = ReadAction.computeBlocking(() -> {
      final Set<Artifact> artifactsToBuild = ArtifactCompileScope.getArtifactsToBuild(project, context.getCompileScope(), true);
      // Only artifacts of the exploded WAR type count; other artifact types in the build add no
      // modules.
      final List<Artifact> explodedWebArtifacts = ContainerUtil.filter(artifactsToBuild,
                                                                       artifact -> artifact.getArtifactType()
                                                                         .equals(WebArtifactUtil.getInstance().getExplodedWarArtifactType()));
      final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(explodedWebArtifacts, project);
      final Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
      if (jdk == null) {
        context.addMessage(CompilerMessageCategory.ERROR, WebBundle.message("cannot.run.jsp.validation.project.jdk.isn.t.specified"), null, -1, -1);
        return null;
      }
      final JavaSdkVersion projectJdkVersion = JavaSdk.getInstance().getVersion(jdk);
      if (projectJdkVersion == null) {
        context.addMessage(CompilerMessageCategory.ERROR, WebBundle.message("cannot.run.jsp.validation.failed.to.determine.version.of.project.jdk.0", jdk.getHomePath()), null, -1, -1);
        return null;
      }

      jdkUrls.addAll(Arrays.asList(jdk.getRootProvider().getUrls(OrderRootType.CLASSES)));

      return getJasperVersion(modules, projectJdkVersion);
    });

    if (detectedVersion == null) {
      return true;
    }

    final JasperVersion jasperVersion;
    // A detected V20 is always replaced by V21, with a warning, so V20 never reaches the download
    // or the version key.
    if (detectedVersion == JasperVersion.V20) {
      jasperVersion = JasperVersion.V21;
      context.addMessage(CompilerMessageCategory.WARNING,
                         WebBundle.message("jsp.2.0.validation.is.not.supported.anymore.jsp.2.1.will.be.used.instead"), null, -1, -1);
    }
    else {
      jasperVersion = detectedVersion;
    }

    final CompileScope scope = context.getCompileScope();
    scope.putUserData(JASPER_VERSION_KEY, jasperVersion.getVersionString());
    // True only in unit-test mode.
    scope.putUserData(JASPER_REQUIRES_JAVA_COMPILER_KEY, ApplicationManager.getApplication().isUnitTestMode());

    // A failed download has already been reported, so the build goes on without a Jasper class
    // path.
    if (!downloadJasperJars(context, jasperVersion)) {
      return true;
    }

    final File[] jars = getDownloadedJasperJars(jasperVersion);
    final PathsList classPath = new PathsList();

    // Matches file names ending in "-patch.jar", such as "jasper-patch.jar".
    Condition<File> prependFilter = file -> file.getName().matches(".*-patch\\.jar");
    // Classpath order: the downloaded "-patch" jars, then the chosen version's runtime module, then
    // the Java 7 module for V23JAVA8, then the V20 module always, then the other downloaded jars,
    // then the JDK class roots.
    classPath.addAllFiles(ContainerUtil.filter(jars, prependFilter));
    classPath.add(getJasperRuntimeModulePath(jasperVersion));
    if (jasperVersion == JasperVersion.V23JAVA8) {
      classPath.add(getJasperRuntimeModulePath(JasperVersion.V23JAVA7));
    }
    // The V20 runtime module is added for every version, after the chosen version's module, so
    // classes found in both come from the chosen version first.
    classPath.add(getJasperRuntimeModulePath(JasperVersion.V20));
    classPath.addAllFiles(ContainerUtil.filter(jars, Conditions.not(prependFilter)));


    for (String jdkUrl : jdkUrls) {
      // Converts each VFS URL of a JDK class root into a local file path.
      classPath.add(PathUtil.getLocalPath(VfsUtilCore.urlToPath(jdkUrl)));
    }

    // Stores the class path as a single string joined with the platform path separator.
    scope.putUserData(JASPER_CLASSPATH_KEY, classPath.getPathsString());
    return true;
  }

  @NotNull
  private static String getJasperRuntimeModulePath(JasperVersion jasperVersion) {
    // Resolves the runtime module in one of three layouts: run from sources with packed classes,
    // an installed build with jars, or a classes directory.
    String moduleNameSuffix = jasperVersion.getModuleNameSuffix();
    final File classesRoot = new File(PathUtil.getJarPathForClass(JasperValidationPreparationTask.class));
    final File jasperJar;
    // From sources with a jar classes root, the location comes from the archived compiled-classes
    // mapping under the module key; a missing mapping throws.
    if (PluginManagerCore.isRunningFromSources() && classesRoot.isFile()) {
      final String module = "production/intellij.javaee.jasper." + moduleNameSuffix;
      Map<String, String> mapping = ArchivedCompilationContextUtil.getArchivedCompiledClassesMapping();
      if (mapping == null) {
        throw new IllegalStateException("Mapping cannot be null at this point");
      }
      jasperJar = new File(mapping.get(module));
    }
    else if (classesRoot.isFile()) {
      // In the installed layout, V20's jar lies directly in lib and the others in lib/rt, with
      // dots in the suffix turned into dashes, so a suffix "a.b" gives "jasper-a-b.jar".
      final String subDirectory = jasperVersion == JasperVersion.V20 ? "" : "rt/";
      jasperJar = new File(PathManager.getHomePath(), "plugins/JavaEE/lib/" + subDirectory + "jasper-" + moduleNameSuffix.replace('.', '-') + ".jar");
    }
    else {
      // With a directory classes root, the module output is a sibling directory named after the
      // module.
      jasperJar = new File(classesRoot.getParentFile(), "intellij.javaee.jasper." + moduleNameSuffix);
    }

    // A missing file is only logged as an error; its path is still returned and used.
    LOG.assertTrue(jasperJar.exists(), "Jasper JAR file not found: " + jasperJar.getAbsolutePath());

    return jasperJar.getAbsolutePath();
  }

  private static File getJasperDownloadDir(final JasperVersion jasperVersion) {
    // One cache directory per version string under the system path, so different versions never
    // share jars.
    return new File(PathManager.getSystemPath(), "download-cache/jasper/" + jasperVersion.getVersionString());
  }

  private static File[] getDownloadedJasperJars(final JasperVersion jasperVersion) {
    // Lists only files ending in .jar; a missing directory gives an empty array instead of null.
    return notNull(getJasperDownloadDir(jasperVersion).listFiles(filesWithExtension("jar")), ArrayUtilRt.EMPTY_FILE_ARRAY);
  }

  private static boolean downloadJasperJars(final CompileContext context, final JasperVersion version) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return true;
    }

    final File[] downloadedFiles = getDownloadedJasperJars(version);
    // Any jar already in the cache counts as a finished download; the set is not checked for
    // completeness.
    if (downloadedFiles.length != 0) {
      return true;
    }

    final File downloadDir = getJasperDownloadDir(version);
    final DownloadableFileService service = DownloadableFileService.getInstance();
    // The list of downloadable versions comes from the bundled /library/jasper.xml resource.
    final DownloadableFileSetVersions<DownloadableFileSetDescription> versions = service.createFileSetVersions(null, JasperValidationPreparationTask.class.getResource("/library/jasper.xml"));
    final DownloadableFileSetDescription fileSetDescription = findJasperJarsFileSet(versions, version);
    if (fileSetDescription == null) {
      context.addMessage(CompilerMessageCategory.ERROR, WebBundle.message("cannot.find.jasper.validator.for.0", version.getVersionString()), null, -1, -1);
      return false;
    }

    try {
      final List<Pair<File, DownloadableFileDescription>> files = service.createDownloader(fileSetDescription).download(downloadDir);
      // Fails when the downloader reports no files or when the cache still holds no jar
      // afterwards.
      if (files.isEmpty() || getDownloadedJasperJars(version).length == 0) {
        context.addMessage(CompilerMessageCategory.ERROR, WebBundle.message("jasper.validator.jars.not.downloaded"), null, -1, -1);
        return false;
      }
    }
    catch (IOException e) {
      // An IOException is logged at info level and reported as a compile error carrying its
      // message.
      LOG.info(e);
      context.addMessage(CompilerMessageCategory.ERROR, WebBundle.message("failed.to.download.jasper.validator.jars.0", e.getMessage()), null, -1, -1);
      return false;
    }

    return true;
  }

  @Nullable
  private static DownloadableFileSetDescription findJasperJarsFileSet(final DownloadableFileSetVersions<DownloadableFileSetDescription> versions, final JasperVersion version) {
    final List<DownloadableFileSetDescription> descriptions = versions.fetchVersions();
    for (DownloadableFileSetDescription description : descriptions) {
      // Needs an exact version-string match; the first match in list order wins.
      if (description.getVersionString().equals(version.getVersionString())) {
        return description;
      }
    }
    return null;
  }

  @NotNull
  private static JasperVersion getJasperVersion(@NotNull final Set<Module> modules, @NotNull final JavaSdkVersion projectSdkVersion) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      // Tests always get V23JAVA8, and downloadJasperJars skips downloading in that mode.
      return JasperVersion.V23JAVA8;
    }

    final JspVersion jspVersion = getJspVersion(modules);

    // Checks run in this order: JSP 2.0 or a JDK below 1.5 gives V20, any JDK 1.8 or newer gives
    // V23JAVA8 whatever the JSP version, and JDK 1.7 with JSP above 2.1 gives V23JAVA7. All other
    // cases give V21; for example JDK 1.6 with JSP 2.2 gives V21.
    if (jspVersion == JspVersion.JSP_2_0 || !projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_5)) {
      return JasperVersion.V20;
    }

    if (projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_8)) {
      return JasperVersion.V23JAVA8;
    }

    if (jspVersion.betterThan(JspVersion.JSP_2_1) && projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_7)) {
      return JasperVersion.V23JAVA7;
    }

    return JasperVersion.V21;
  }

  @NotNull
  private static JspVersion getJspVersion(final Set<Module> modules) {
    // Keeps the highest JSP version among all web facets of the given modules; facets with no root
    // or no version value are skipped.
    JspVersion maxVersion = null;

    for (Module module : modules) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        final WebApp root = webFacet.getRoot();
        if (root == null) {
          continue;
        }
        final GenericDomValue<WebAppVersion> version = root.getVersion();
        final WebAppVersion webAppVersion = version.getValue();
        if (webAppVersion == null) {
          continue;
        }
        final JspVersion jspVersion = webAppVersion.getJspVersion();
        // Uses a strict comparison, so among equal versions the first one seen is kept.
        if (maxVersion == null || jspVersion.betterThan(maxVersion)) {
          maxVersion = jspVersion;
        }
      }
    }
    // With no usable facet, for example an empty module set, it falls back to
    // JspVersion.MAX_VERSION.
    return maxVersion != null ? maxVersion : JspVersion.MAX_VERSION;
  }
}
