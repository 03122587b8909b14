// Stand-in for the host IDE's virtual file: a local file, equal by path.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

public class VirtualFile {
  private final File myFile;

  VirtualFile(File file) {
    myFile = file;
  }

  public String getName() {
    return myFile.getName();
  }

  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  public String getPresentableUrl() {
    return myFile.getPath();
  }

  public String getUrl() {
    return VfsUtilCore.pathToUrl(getPath());
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  public boolean isValid() {
    return myFile.exists();
  }

  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : new VirtualFile(parent);
  }

  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return new VirtualFile[0];
    Arrays.sort(files);
    return Arrays.stream(files).map(VirtualFile::new).toArray(VirtualFile[]::new);
  }

  public VirtualFile findChild(String name) {
    File child = new File(myFile, name);
    return child.exists() ? new VirtualFile(child) : null;
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile && ((VirtualFile)o).getPath().equals(getPath());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getPath());
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
