/*
 * Resolves file references in web modules against the virtual web directory tree of a web facet
 * instead of the raw file system. Lookups map a file to its web directory element, and contexts
 * and roots come from the facet's "/" element and its source roots. When an absolute path in a web
 * module cannot be resolved, registerFixes calls findWebRootCandidate, which walks the module's
 * content entries with scan to find a directory that could serve as a web root. It then offers
 * AddWebRootIntentionAction, which registers that directory with the facet inside a write command.
 */
package com.intellij.javaee.web.psi.resolve.reference.impl.providers;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UriUtil;
import com.intellij.javaee.web.WebDirectoryElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.psi.jsp.WebDirectoryUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileTargetContext;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JpsFileTargetContextUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFileReferenceHelper extends FileReferenceHelper {
  /**
   * Deepest recursion level of scan: a content root is depth 0, so directories down to its
   * grandchildren are examined.
   */
  private static final int MAX_DEPTH = 2;

  @Override
  @NotNull
  public String trimUrl(@NotNull String url) {
    return WebUtil.trimURL(url);
  }

  @Override
  @NotNull
  public List<? extends @NotNull LocalQuickFix> registerFixes(@NotNull FileReference reference) {
    List<LocalQuickFix> list = new ArrayList<>();

    FileReferenceSet fileReferenceSet = reference.getFileReferenceSet();
    // Counts the segments in the reference set, so the check below can tell whether this reference
    // is the last segment.
    final int count = fileReferenceSet.getAllReferences().length;

    WebFacet webFacet = getWebFacet(reference);
    // The add-web-root fix is offered only on the last segment of an absolute path, so a path gets
    // it once rather than once per segment; count != 0 keeps count - 1 a valid index.
    if (webFacet != null && count != 0 && reference.getIndex() == count - 1 && fileReferenceSet.isAbsolutePathReference()) {
      final Pair<VirtualFile, String> pair = findWebRootCandidate(fileReferenceSet.getPathString(), webFacet);
      if (pair != null) {
        list.add(doRegisterFix(pair, webFacet));
      }
    }

    if (webFacet != null) {
      final SetContextFolderFix[] fixes = SetContextFolderFix.create(reference, webFacet);
      if (fixes != null) {
        Collections.addAll(list, fixes);
      }
    }

    return list;
  }

  @Override
  public WebDirectoryElement getPsiFileSystemItem(@NotNull Project project, @NotNull VirtualFile file) {
    // Files outside any web facet have no web directory element, so null is returned for them.
    WebFacet webFacet = WebUtil.getWebFacet(file, project);
    if (webFacet == null) {
      return null;
    }
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryByFile(file, webFacet);
  }

  @Override
  public PsiFileSystemItem findRoot(@NotNull Project project, @NotNull VirtualFile file) {
    WebFacet webFacet = WebUtil.getWebFacet(file, project);
    if (webFacet == null) {
      return null;
    }
    // The root is the facet's "/" web directory, whatever file of the facet was passed in.
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryElementByPath("/", webFacet);
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getRoots(@NotNull final Module thisModule, @NotNull final VirtualFile hostFile) {
    final WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(thisModule.getProject());
    final ArrayList<PsiFileSystemItem> list = new ArrayList<>();
    // Collects one "/" web directory per web facet of the module; facets without one add nothing.
    WebUtil.getWebUtil().visitAllFacets(thisModule, (webFacet) -> {
        WebDirectoryElement directoryElement = util.findWebDirectoryElementByPath("/", webFacet);
        if (directoryElement != null) {
          list.add(directoryElement);
        }
      });
    return list;
  }

  @NotNull
  @Override
  public Collection<FileTargetContext> getTargetContexts(@NotNull Project project, @NotNull VirtualFile file, boolean absolute) {
    // Absolute paths start from each facet's web root and source roots; relative paths start from
    // the directories that getContexts gives for the file.
    if (absolute) {
      Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
      if (module == null) return Collections.emptyList();

      final PsiManager manager = PsiManager.getInstance(project);
      WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(module.getProject());
      final List<FileTargetContext> list = new ArrayList<>();
      WebUtil.getWebUtil().visitAllFacets(module,
                                          webFacet -> {
                                            WebDirectoryElement directoryElement = util.findWebDirectoryElementByPath("/", webFacet);
                                            if (directoryElement != null) {
                                              list.add(new FileTargetContext(directoryElement));
                                            }

                                            // Source roots are turned into PSI directories, and
                                            // any root with no PSI directory is dropped before
                                            // JpsFileTargetContextUtils processes the list.
                                            final Collection<VirtualFile> roots = webFacet.getSourceRoots();
                                            if (!roots.isEmpty()) {
                                              final List<FileTargetContext> sourceRootContexts = new ArrayList<>(roots.size());
                                              for (VirtualFile root : roots) {
                                                final PsiDirectory directory = manager.findDirectory(root);
                                                if (directory != null) {
                                                  sourceRootContexts.add(new FileTargetContext(directory));
                                                }
                                              }

                                              list.addAll(JpsFileTargetContextUtils.prepareTargetContexts(project, file, sourceRootContexts));
                                            }
                                          });
      return list;
    }

    return ContainerUtil.map(getContexts(project, file), item -> new FileTargetContext(item));
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> getContexts(@NotNull Project project, @NotNull VirtualFile file) {
    WebDirectoryElement item = getPsiFileSystemItem(project, file);
    if (item != null) {
      // Contexts come from the parent's web path, so a file at the web root itself, which has no
      // parent, gets an empty list.
      WebDirectoryElement parent = item.getParent();
      if (parent != null) {
        Module module = ModuleUtilCore.findModuleForFile(file, project);
        if (module != null) {
          final String path = parent.getPath();
          return WebUtil.getWebUtil().getContextsByPath(path, module);
        }
      }
    }
    return Collections.emptyList();
  }

  @Override
  public boolean isMine(@NotNull Project project, @NotNull VirtualFile file) {
    return WebUtil.isInsideWebRoots(file, project);
  }

  @Nullable
  protected Pair<VirtualFile, String> findWebRootCandidate(String path, WebFacet webFacet) {
    // Web roots are read once and used both by scan and by the mapping loop below.
    final List<WebRoot> list = webFacet.getWebRoots();
    Module module = webFacet.getModule();
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);

    final ContentEntry[] contentEntries = rootManager.getContentEntries();
    for (ContentEntry contentEntry : contentEntries) {
      VirtualFile file = contentEntry.getFile();
      if (file != null) {
        // The first content entry that yields a candidate decides the result; later entries are
        // not scanned.
        final VirtualFile webRootCandidate = scan(file, path.split("/"), contentEntry, list, 0);
        if (webRootCandidate != null) {
          VirtualFile mappedFile = webRootCandidate;
          // Works out the web path the candidate will be mapped to, starting at "/" and taking one
          // more segment of the requested path for each web root, in list order, whose relative
          // path equals the current mapping. For example, with path "/a/b/x.jsp" and one root at
          // "/": pos becomes indexOf('/', 1) = 2 and mapTo becomes "/a".
          String mapTo = "/";
          int pos = 0;
          for (WebRoot root : list) {
            if (root.getRelativePath().equals(mapTo)) {
              pos = path.indexOf('/', pos + 1);
              // No further '/' in the path means no prefix is left to map to, e.g. "/x.jsp" with a
              // root at "/", so no fix is offered.
              if (pos == -1) {
                return null;
              }
              mapTo = path.substring(0, pos);
              mappedFile = UriUtil.findRelativeFile(mapTo, webRootCandidate);
              // Gives up when the prefix has no matching file relative to the candidate.
              if (mappedFile == null) {
                return null;
              }
            }
          }

          return Pair.create(mappedFile, mapTo);
        }
      }
    }

    return null;
  }

  @Nullable
  protected WebFacet getWebFacet(FileReference reference) {
    // The facet comes from the module of the referencing element, not from the referenced file.
    PsiElement element = reference.getElement();
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) {
      return null;
    }
    Collection<WebFacet> facets = WebFacet.getInstances(module);
    // Returns the first facet of the module; with several web facets, the others are ignored.
    for (WebFacet facet : facets) {
      return facet;
    }
    return null;
  }

  /**
   * Protected so a subclass can supply a different fix for the same candidate and mapping.
   */
  protected LocalQuickFix doRegisterFix(Pair<VirtualFile, String> pair, WebFacet webFacet) {
    return new AddWebRootIntentionAction(pair.first, pair.second, webFacet);
  }

  @Nullable
  private static VirtualFile scan(@NotNull VirtualFile file, String[] path, ContentEntry contentEntry, List<WebRoot> list, int depth) {
    if (!file.isDirectory()) {
      return null;
    }

    boolean containsWebRoot = false;
    for (WebRoot webRoot : list) {
      final VirtualFile root = webRoot.getFile();
      // A directory that already is a web root is rejected along with everything beneath it, since
      // the method returns before reaching the recursion.
      if (Comparing.equal(file, root)) {
        return null;
      }

      // isAncestor with strict false also matches the directory itself; a directory holding a web
      // root is not returned, but its children are still searched.
      if (root != null && VfsUtilCore.isAncestor(file, root, false)) {
        containsWebRoot = true;
        break;
      }
    }

    if (!containsWebRoot) {
      boolean validRoot = true;
      for (VirtualFile excludeFolderFile : contentEntry.getExcludeFolderFiles()) {
        // A directory that is or contains an excluded folder is skipped as a candidate, though its
        // children may still qualify.
        if (VfsUtilCore.isAncestor(file, excludeFolderFile, false)) {
          validRoot = false;
          break;
        }
      }
      if (validRoot) {
        return file;
      }
    }

    if (depth < MAX_DEPTH) {
      // Children are tried in getChildren order, and the first match ends the search.
      for (VirtualFile child : file.getChildren()) {
        VirtualFile candidate = scan(child, path, contentEntry, list, depth + 1);
        if (candidate != null) {
          return candidate;
        }
      }
    }
    return null;
  }

  /**
   * Serves both as an inspection quick fix and as an editor intention; both paths end in invoke.
   */
  private static class AddWebRootIntentionAction implements IntentionAction, LocalQuickFix {
    private final VirtualFile myWebRootCandidate;
    /**
     * Web path under which the candidate directory is registered, as computed in
     * findWebRootCandidate.
     */
    private final String myMapTo;
    private final WebFacet myWebFacet;

    AddWebRootIntentionAction(@NotNull VirtualFile webRootCandidate, @NotNull String mapTo, @NotNull WebFacet webFacet) {
      myWebRootCandidate = webRootCandidate;
      myMapTo = mapTo;
      myWebFacet = webFacet;
    }

    @IntentionName
    @NotNull
    @Override
    public String getText() {
      return J2EEBundle.message("add.web.root", myWebRootCandidate.getPath());
    }

    @NotNull
    @Override
    public String getName() {
      return getText();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return J2EEBundle.message("web.root.family");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // No editor or file is needed because invoke acts only on the stored facet and directory.
      invoke(project, null, null);
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      // Always available, since the candidate was checked when the fix was created.
      return true;
    }

    @Override
    public final void invoke(@NotNull Project project, Editor editor, PsiFile file) {
      // Adding the web root changes the facet's configuration, so it runs inside a write command
      // action.
      WriteCommandAction.writeCommandAction(project).run(() -> myWebFacet.addWebRoot(myWebRootCandidate, myMapTo));
    }

    @Override
    public boolean startInWriteAction() {
      // false because invoke opens its own write command; the platform need not wrap the call in a
      // write action.
      return false;
    }
  }
}
