// Stand-in for the host IDE's editor control of a DOM value or collection.
package com.intellij.util.xml.ui;

import javax.swing.JComponent;

public class DomUIControl {
  private final JComponent myComponent;

  DomUIControl(JComponent component) { myComponent = component; }

  public JComponent getComponent() { return myComponent; }
}
