// Stand-in for the host IDE's artifact type.
package com.intellij.packaging.artifacts;

public abstract class ArtifactType {
}
