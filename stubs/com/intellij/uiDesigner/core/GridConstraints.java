// Stand-in for the host IDE's form-layout cell, as a grid bag cell: a size policy that can grow gets the spare space.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridConstraints extends GridBagConstraints {
  public static final int ANCHOR_CENTER = CENTER, ANCHOR_WEST = WEST, FILL_NONE = NONE, FILL_BOTH = BOTH;
  public static final int SIZEPOLICY_FIXED = 0, SIZEPOLICY_CAN_SHRINK = 1, SIZEPOLICY_CAN_GROW = 2;

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    super(column, row, colSpan, rowSpan, hSizePolicy & SIZEPOLICY_CAN_GROW, vSizePolicy & SIZEPOLICY_CAN_GROW, anchor, fill, new Insets(0, 0, 0, 0), 0, 0);
  }
}
