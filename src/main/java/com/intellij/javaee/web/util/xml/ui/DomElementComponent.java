/*
 * Builds a scrollable Swing form for one DOM element: a bold header with the element's name above
 * a grid-bag panel of editors for its children. The constructor lays out a two-row root grid and
 * fills the header and the editors only when an element is given. initProperties walks the
 * element's child descriptions and adds a labeled editor row for each value of a generic-value
 * fixed child, and a full-width control for each collection child. Each created control is also
 * handed to the inherited addComponent. getComponent enables the root pane only when an element is
 * present and returns the scroll pane.
 */
package com.intellij.javaee.web.util.xml.ui;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.AbstractDomChildrenDescription;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomFixedChildDescription;
import com.intellij.util.xml.ui.AbstractDomElementComponent;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DomElementComponent extends AbstractDomElementComponent {

  /**
   * Outer component handed to callers by both getComponent and $$$getRootComponent$$$; it shows
   * myRootPane as its viewport.
   */
  private final JScrollPane myScrollPane = new JBScrollPane();
  private final JPanel myRootPane = new JPanel();
  /**
   * Receives a GridBagLayout in initProperties; all editor rows go here, numbered from row 0.
   */
  private final JPanel myPropertiesPane;
  private final JLabel myLabel;

  public DomElementComponent(DomElement domElement) {
    super(domElement);
    // Two rows and one column: row 0 holds the header label and row 1 the properties pane, which
    // grows and shrinks with the window.
    myRootPane.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    myScrollPane.setViewportView(myRootPane);
    myLabel = new JLabel();
    myLabel.setText("");
    myRootPane.add(myLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null,
                                                                  0, false));
    myPropertiesPane = new JPanel();
    myRootPane.add(myPropertiesPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

    // With no element, both panes stay empty and no border is set; getComponent then disables the
    // root pane.
    if (domElement == null) return;
    initLabel();
    initProperties();
    myRootPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }

  /**
   * Returns the same scroll pane as getComponent, but without updating the enabled state.
   */
  public JComponent $$$getRootComponent$$$() { return myScrollPane; }

  private void initLabel() {
    myLabel.setText(getDomElement() != null ? getDomElement().getPresentation().getElementName() : "");
    // Draws a 2-pixel black line under the header only; the font is bold and 2 points larger than
    // the default, so a 12-point default gives 14.
    myLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.black));
    Font defaultFont = myLabel.getFont();
    myLabel.setFont(new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize() + 2));
  }

  private void initProperties() {
    myPropertiesPane.setLayout(new GridBagLayout());
    // Counts grid rows in the order getChildrenDescriptions returns the children; every added row
    // or collection control advances it by one.
    int rowId = 0;
    for(AbstractDomChildrenDescription description : getDomElement().getGenericInfo().getChildrenDescriptions()) {
      if (description instanceof DomFixedChildDescription && DomUtil.isGenericValueType(description.getType())) {
        final String presentableName = ((DomFixedChildDescription) description).getCommonPresentableName(getDomElement());
        final List<GenericDomValue> values = description.getValues(getDomElement());
        // One value uses the plain name; several values get an index suffix, so three values named
        // "Param" become rows "Param 0", "Param 1" and "Param 2". Zero values add no row.
        if (values.size() == 1) {
          addControl(DomUIFactory.createControl(values.get(0)), rowId ++, presentableName);
        }
        else {
          for (int i=0; i < values.size(); i++) {
            addControl(DomUIFactory.createControl(values.get(i)), rowId ++, presentableName + " " + i);
          }
        }
      }
      else if (description instanceof DomCollectionChildDescription) {
        final DomUIControl control =
          DomUIFactory.getDomUIFactory().createCollectionControl(getDomElement(), (DomCollectionChildDescription) description);
        // A collection control spans both columns of its own row.
        addCollectionControl(control, rowId++);
      }
    }
    // Filler placed after the last row with weight 1 in both directions, so it takes up the extra
    // space and keeps the real rows packed at the top.
    addComponent(new JPanel(), 0, rowId, 2, 1., 1., GridBagConstraints.BOTH);
  }

  /**
   * The label sits in column 0 with no weight; the editor sits in column 1 with weightx 1, so it
   * takes the extra width.
   */
  private void addControl(final DomUIControl control, final int rowId, final @NlsSafe String tagName) {
    addComponent(new JLabel(tagName), 0, rowId, 1, 0., 0.);
    addComponent(control.getComponent(), 1, rowId, 1, 1., 0.);
    addComponent(control);
  }

  private void addCollectionControl(final DomUIControl control, final int rowId) {
    addComponent(control);
    final JComponent component = control.getComponent();
    // Keeps the preferred width but forces a minimum height of 150 pixels, so the collection
    // control is not squeezed flat.
    component.setMinimumSize(new Dimension((int) component.getPreferredSize().getWidth(), 150));
    addComponent(component, 0, rowId, 2, 1., 0.);
  }

  private void addComponent(final JComponent component,
                            final int x,
                            final int y,
                            final int gridWidth,
                            final double weightx,
                            final double weighty) {
    // Fills horizontally by default; only the trailing filler passes BOTH.
    addComponent(component, x, y, gridWidth, weightx, weighty, GridBagConstraints.HORIZONTAL);
  }

  private void addComponent(final JComponent component,
                            final int x,
                            final int y,
                            final int gridWidth,
                            final double weightx,
                            final double weighty, final int fill) {
    final GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridwidth = gridWidth;
    c.gridx = x;
    c.gridy = y;
    c.weightx = weightx;
    c.weighty = weighty;
    // Anchors every cell to the top-left, so cells that do not fill stay in the upper-left corner
    // of their space.
    c.anchor = GridBagConstraints.NORTHWEST;
    myPropertiesPane.add(component, c);
  }

  @Override
  public final JComponent getComponent() {
    // Recomputed on each call, since the element reported by the base class decides whether the
    // form can be edited.
    setEnabled(myRootPane, getDomElement() != null);
    return myScrollPane;
  }
}
