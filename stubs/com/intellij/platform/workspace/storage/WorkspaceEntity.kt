// Stand-in for the host IDE's stored entity and its builder.
package com.intellij.platform.workspace.storage

interface WorkspaceEntity {
  val entitySource: EntitySource

  interface Builder<T : WorkspaceEntity> {
    var entitySource: EntitySource
  }
}
