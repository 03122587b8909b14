// Stand-in for the host IDE's path that a provider recognised in a value.
package com.intellij.openapi.paths;

import javax.swing.Icon;
import java.util.function.Function;

public class PathReference {
  public static final Function<PathReference, Icon> NULL_ICON = reference -> null;

  public PathReference(String path, Function<PathReference, Icon> icon) { }
}
