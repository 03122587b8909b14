// Stand-in for the host IDE's form layout, laid out as a grid bag; in a cell, a size policy that can grow gets the spare space.
package com.intellij.uiDesigner.core

import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets

class GridLayoutManager(rowCount: Int, columnCount: Int, margin: Insets?, hGap: Int, vGap: Int) : GridBagLayout()

/**
 * Ignores the sizes and indent the form layout honours.
 */
class GridConstraints(row: Int, column: Int, rowSpan: Int, colSpan: Int, anchor: Int, fill: Int, hSizePolicy: Int, vSizePolicy: Int,
                      minimumSize: Dimension?, preferredSize: Dimension?, maximumSize: Dimension?, indent: Int, useParentLayout: Boolean) :
  GridBagConstraints(column, row, colSpan, rowSpan, (hSizePolicy and SIZEPOLICY_CAN_GROW).toDouble(),
                     (vSizePolicy and SIZEPOLICY_CAN_GROW).toDouble(), anchor, fill, Insets(0, 0, 0, 0), 0, 0) {
  companion object {
    const val ANCHOR_CENTER = CENTER
    const val ANCHOR_WEST = WEST
    const val FILL_NONE = NONE
    const val FILL_BOTH = BOTH
    const val SIZEPOLICY_FIXED = 0
    const val SIZEPOLICY_CAN_SHRINK = 1
    const val SIZEPOLICY_CAN_GROW = 2
  }
}
