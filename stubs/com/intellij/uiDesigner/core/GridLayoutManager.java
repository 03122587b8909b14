// Stand-in for the host IDE's form layout, laid out as a grid bag.
package com.intellij.uiDesigner.core;

import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
  }
}
