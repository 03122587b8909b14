// Stand-in for the host IDE's factory of layout elements.
package com.intellij.packaging.elements;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;

import java.util.Arrays;
import java.util.List;

public class PackagingElementFactory {
  public static PackagingElementFactory getInstance() { return ApplicationManager.getApplication().getService(PackagingElementFactory.class); }

  public CompositePackagingElement<?> createArtifactRootElement() { return new CompositePackagingElement<>("<output root>"); }

  public CompositePackagingElement<?> createArchive(String fileName) { return new CompositePackagingElement<>(fileName); }

  public PackagingElement<?> createModuleOutput(Module module) { return new ProductionModuleOutputPackagingElement(module); }

  public PackagingElement<?> createArtifactElement(Artifact artifact, Project project) { return new ArtifactPackagingElement(artifact.getName()); }

  public CompositePackagingElement<?> getOrCreateDirectory(CompositePackagingElement<?> parent, String path) {
    for (String name : path.split("/")) {
      if (!name.isEmpty()) parent = parent.addOrFindChild(new CompositePackagingElement<>(name));
    }
    return parent;
  }

  public PackagingElement<?> createDirectoryCopyWithParentDirectories(String path, String outputPath) {
    CompositePackagingElement<?> root = new CompositePackagingElement<>("");
    getOrCreateDirectory(root, outputPath).addOrFindChild(new DirectoryCopyPackagingElement(path));
    return root.getChildren().get(0);
  }

  // one copy per class root
  public List<? extends PackagingElement<?>> createLibraryElements(Library library) {
    return Arrays.stream(library.getFiles(OrderRootType.CLASSES))
      .map(f -> f.isDirectory() ? new DirectoryCopyPackagingElement(f.getPath()) : (PackagingElement<?>)new FileCopyPackagingElement(f.getPath())).toList();
  }
}
