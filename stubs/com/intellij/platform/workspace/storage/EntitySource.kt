// Stand-in for the host IDE's origin of a stored entity.
package com.intellij.platform.workspace.storage

interface EntitySource
