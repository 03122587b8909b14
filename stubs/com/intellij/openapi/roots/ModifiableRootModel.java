// Stand-in for the host IDE's editable module roots; it edits the module's roots directly.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

public class ModifiableRootModel {
  private final ModuleRootManager myManager;

  ModifiableRootModel(ModuleRootManager manager) {
    myManager = manager;
  }

  public String[] getContentRootUrls() {
    return myManager.getContentRootUrls();
  }

  public String[] getSourceRootUrls(boolean includingTests) {
    return myManager.getSourceRootUrls(includingTests);
  }

  public VirtualFile[] getContentRoots() { return myManager.getContentRoots(); }
  public ContentEntry addContentEntry(VirtualFile file, String externalSource) { return myManager.addContentEntry(file); }

  public VirtualFile[] getExcludeRoots() {
    return Arrays.stream(myManager.getContentEntries()).flatMap(e -> Arrays.stream(e.getExcludeFolderFiles())).toArray(VirtualFile[]::new);
  }

  public LibraryOrderEntry addLibraryEntry(Library library) { return add(new LibraryOrderEntry(library)); }
  public ModuleOrderEntry addModuleOrderEntry(Module module) { return add(new ModuleOrderEntry(module)); }

  private <T extends OrderEntry> T add(T entry) {
    myManager.myOrderEntries.add(entry);
    return entry;
  }
}
