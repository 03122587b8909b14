// Stand-in for the host IDE's module roots: content entries and source roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleRootManager {
  private final Module myModule;
  private final List<ContentEntry> myContentEntries = new ArrayList<>();
  // source root -> is it a test root
  private final Map<VirtualFile, Boolean> mySourceRoots = new LinkedHashMap<>();
  final List<OrderEntry> myOrderEntries = new ArrayList<>();

  ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return module.getService(ModuleRootManager.class);
  }

  public Module getModule() {
    return myModule;
  }

  public ModifiableRootModel getModifiableModel() {
    return new ModifiableRootModel(this);
  }

  public OrderEntry[] getOrderEntries() {
    return myOrderEntries.toArray(new OrderEntry[0]);
  }

  public ContentEntry addContentEntry(VirtualFile file) {
    ContentEntry entry = new ContentEntry(file);
    myContentEntries.add(entry);
    return entry;
  }

  public ContentEntry[] getContentEntries() {
    return myContentEntries.toArray(new ContentEntry[0]);
  }

  public VirtualFile[] getContentRoots() {
    return myContentEntries.stream().map(ContentEntry::getFile).toArray(VirtualFile[]::new);
  }

  public String[] getContentRootUrls() {
    return myContentEntries.stream().map(ContentEntry::getUrl).toArray(String[]::new);
  }

  public void addSourceRoot(VirtualFile root, boolean isTest) {
    mySourceRoots.put(root, isTest);
  }

  public VirtualFile[] getSourceRoots(boolean includingTests) {
    return mySourceRoots.keySet().stream().filter(f -> includingTests || !mySourceRoots.get(f)).toArray(VirtualFile[]::new);
  }

  public String[] getSourceRootUrls(boolean includingTests) {
    return mySourceRoots.keySet().stream().filter(f -> includingTests || !mySourceRoots.get(f)).map(VirtualFile::getUrl).toArray(String[]::new);
  }
}
