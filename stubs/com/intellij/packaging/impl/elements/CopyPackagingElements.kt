// Stand-in for the host IDE's layout elements that copy a directory's content, a file or a module's compiled classes, or include another artifact.
package com.intellij.packaging.impl.elements

import com.intellij.openapi.module.Module
import com.intellij.packaging.elements.PackagingElement
import com.intellij.packaging.elements.PackagingElementOutputKind

data class DirectoryCopyPackagingElement(val path: String) : PackagingElement<Any> {
  override fun toString() = "content of $path"
}

data class FileCopyPackagingElement(val path: String) : PackagingElement<Any> {
  override fun getFilesKind(context: Any?) = if (path.endsWith(".jar")) PackagingElementOutputKind.JAR_FILES else PackagingElementOutputKind.OTHER
  override fun toString() = "file $path"
}

data class ArtifactPackagingElement(val artifactName: String) : PackagingElement<Any> {
  override fun toString() = "artifact '$artifactName'"
}

data class ProductionModuleOutputPackagingElement(val module: Module) : PackagingElement<Any> { override fun toString() = "'${module.name}' compile output" }
