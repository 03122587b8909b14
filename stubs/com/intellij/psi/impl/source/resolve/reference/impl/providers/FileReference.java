// Stand-in for the host IDE's reference from one segment of a file path, resolved among the children of what the
// previous segment resolves to.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import java.util.LinkedHashSet;
import java.util.Set;

public class FileReference {
  private final FileReferenceSet mySet;
  private final int myIndex;
  private final String myText;

  FileReference(FileReferenceSet set, int index, String text) {
    mySet = set;
    myIndex = index;
    myText = text;
  }

  public FileReferenceSet getFileReferenceSet() {
    return mySet;
  }

  public int getIndex() {
    return myIndex;
  }

  public PsiElement getElement() {
    return mySet.getElement();
  }

  public String getText() {
    return myText;
  }

  public Set<PsiFileSystemItem> multiResolve() {
    Set<PsiFileSystemItem> result = new LinkedHashSet<>();
    for (PsiFileSystemItem context : myIndex == 0 ? mySet.getDefaultContexts() : mySet.getAllReferences()[myIndex - 1].multiResolve()) {
      if (myText.equals(".")) result.add(context);
      else if (myText.equals("..") && context.getParent() instanceof PsiFileSystemItem parent) result.add(parent);
      for (PsiElement child : context.getChildren()) {
        if (child instanceof PsiFileSystemItem item && myText.equals(item.getName())) result.add(item);
      }
    }
    return result;
  }

  public PsiFileSystemItem resolve() {
    return multiResolve().stream().findFirst().orElse(null);
  }
}
