// Stand-in for the host IDE's file and directory elements; equal when their files are equal.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class PsiFileSystemItemImpl implements PsiFileSystemItem {
  private final Project myProject;
  private final VirtualFile myFile;

  protected PsiFileSystemItemImpl(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  @Override
  public PsiDirectory getParent() {
    return PsiManager.getInstance(myProject).findDirectory(myFile.getParent());
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((PsiFileSystemItemImpl)o).myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return myFile.getPath();
  }

  public static class File extends PsiFileSystemItemImpl implements PsiFile {
    public File(Project project, VirtualFile file) {
      super(project, file);
    }

    @Override
    public PsiFile getContainingFile() {
      return this;
    }

    @Override
    public String getText() {
      try {
        return Files.readString(Path.of(getVirtualFile().getPath()));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public static class Directory extends PsiFileSystemItemImpl implements PsiDirectory {
    public Directory(Project project, VirtualFile file) {
      super(project, file);
    }

    @Override
    public PsiFile getContainingFile() {
      return null;
    }
  }
}
