// Stand-in for the host IDE's file path written in an element, one reference per segment; the path is trimmed and
// its first segment resolved by the registered helpers that take the element's file.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import java.util.ArrayList;
import java.util.List;

public class FileReferenceSet {
  private final PsiElement myElement;
  private final String myPath;
  private final List<FileReference> myReferences = new ArrayList<>();

  public FileReferenceSet(String path, PsiElement element) {
    myElement = element;
    for (FileReferenceHelper helper : getHelpers()) path = helper.trimUrl(path);
    myPath = path;
    for (String part : path.split("/")) {
      if (!part.isEmpty()) myReferences.add(new FileReference(this, myReferences.size(), part));
    }
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getPathString() {
    return myPath;
  }

  public boolean isAbsolutePathReference() {
    return myPath.startsWith("/");
  }

  public FileReference[] getAllReferences() {
    return myReferences.toArray(new FileReference[0]);
  }

  public List<FileReferenceHelper> getHelpers() {
    return FileReferenceHelper.EP_NAME.getExtensionList().stream().filter(h -> h.isMine(myElement.getProject(), getFile())).toList();
  }

  List<PsiFileSystemItem> getDefaultContexts() {
    Module module = ModuleUtilCore.findModuleForFile(getFile(), myElement.getProject());
    List<PsiFileSystemItem> contexts = new ArrayList<>();
    for (FileReferenceHelper helper : getHelpers()) {
      if (!isAbsolutePathReference()) contexts.addAll(helper.getContexts(myElement.getProject(), getFile()));
      else if (module != null) contexts.addAll(helper.getRoots(module, getFile()));
    }
    return contexts;
  }

  private VirtualFile getFile() {
    return myElement.getContainingFile().getVirtualFile();
  }
}
