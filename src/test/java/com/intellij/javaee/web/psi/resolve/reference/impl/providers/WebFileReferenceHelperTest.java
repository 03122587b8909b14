/*
 * Tests how file references from a page under the web root resolve across web roots, and which
 * quick fixes unresolved ones get. setUp opens a module whose facet already covers web, adds
 * static mapped at /static, and loads web/pages/p.html as the page. last builds a FileReferenceSet
 * for a path from that page and takes its final segment, which resolve and the fix checks use.
 */
package com.intellij.javaee.web.psi.resolve.reference.impl.providers;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class WebFileReferenceHelperTest {
  @TempDir File myDir;
  private WebFacet myFacet;
  private PsiFile myPage;

  @BeforeEach
  void setUp() throws IOException {
    // assets and fragments lie under no web root, so references into them stay unresolved until a
    // fix is applied.
    for (String path : List.of("web/pages/p.html", "web/img/a.png", "static/app.js", "assets/css/site.css", "fragments/part/b.html")) {
      new File(myDir, path).getParentFile().mkdirs();
      new File(myDir, path).createNewFile();
    }
    Module module = WebPluginHost.openModule(myDir);
    myFacet = WebPluginHost.getWebFacet(module);
    myFacet.addWebRoot(file("static"), "/static");
    myPage = PsiManager.getInstance(module.getProject()).findFile(file("web/pages/p.html"));
  }

  private VirtualFile file(String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(new File(myDir, path));
  }

  private FileReference last(String path) {
    FileReference[] references = new FileReferenceSet(path, myPage).getAllReferences();
    // The final segment carries the whole path; for "/css/site.css" it is the site.css reference.
    return references[references.length - 1];
  }

  private VirtualFile resolve(String path) {
    PsiFileSystemItem target = last(path).resolve();
    // Returns null when the reference does not resolve.
    return target == null ? null : target.getVirtualFile();
  }

  private boolean onlyContextFolderFixes(FileReference reference) {
    // allMatch is true for an empty list, so a reference with no fixes at all also passes.
    return WebPluginHost.findFixes(reference).stream().allMatch(fix -> fix instanceof SetContextFolderFix);
  }

  @Test
  void resolvesAbsoluteAndRelativePathsAcrossWebRoots() {
    assertInstanceOf(WebFileReferenceHelper.class, new FileReferenceSet("/", myPage).getHelpers().get(0));
    // Trace: "/img/a.png" is found in web and "/static/app.js" in the added root.
    // "../static/app.js?v=2#top" climbs from pages to the root with query and fragment ignored,
    // "./p.html" is the page itself, and "img/a.png" relative to pages gives null. Arrays.asList
    // is used because List.of rejects null.
    assertEquals(Arrays.asList(file("web/img/a.png"), file("static/app.js"), file("static/app.js"), file("web/pages/p.html"), null),
                 Stream.of("/img/a.png", "/static/app.js", "../static/app.js?v=2#top", "./p.html", "img/a.png").map(this::resolve).toList());
  }

  @Test
  void absolutePathGetsAddWebRootFixOnItsLastSegmentOnly() {
    FileReference[] references = new FileReferenceSet("/css/site.css", myPage).getAllReferences();
    // references[1] is site.css, and its first fix proposes the folder assets/css as a new web
    // root.
    List<LocalQuickFix> fixes = WebPluginHost.findFixes(references[1]);
    assertEquals(J2EEBundle.message("add.web.root", file("assets/css").getPath()), fixes.get(0).getName());
    assertTrue(onlyContextFolderFixes(references[0]));
    // A single segment leaves no deeper web path to map the candidate at.
    assertTrue(onlyContextFolderFixes(last("/site.css")));

    // The new root is the third in the list and is mapped at /css, the requested path without its
    // last segment, so "/css/site.css" now resolves into assets.
    fixes.get(0).applyFix(myPage.getProject(), new ProblemDescriptor());
    WebRoot added = myFacet.getWebRoots().get(2);
    assertEquals(List.of(file("assets/css").getUrl(), "/css"), List.of(added.getDirectoryUrl(), added.getRelativePath()));
    assertEquals(file("assets/css/site.css"), resolve("/css/site.css"));
  }

  @Test
  void relativePathGetsContextFolderFixWhereItResolves() {
    // part/b.html exists only under fragments, so exactly one fix is offered, and applying it
    // makes the path resolve.
    List<LocalQuickFix> fixes = WebPluginHost.findFixes(last("part/b.html"));
    assertEquals(1, fixes.size());
    fixes.get(0).applyFix(myPage.getProject(), new ProblemDescriptor());
    assertEquals(file("fragments/part/b.html"), resolve("part/b.html"));
    // No folder anywhere holds nope/b.html, so no fix is offered.
    assertEquals(List.of(), WebPluginHost.findFixes(last("nope/b.html")));
  }
}
