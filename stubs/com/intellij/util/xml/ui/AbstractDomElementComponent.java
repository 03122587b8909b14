// Stand-in for the host IDE's base of DOM editor panels: the element and the controls that edit it.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDomElementComponent {
  private final DomElement myDomElement;
  private final List<DomUIControl> myControls = new ArrayList<>();

  protected AbstractDomElementComponent(DomElement domElement) { myDomElement = domElement; }

  public DomElement getDomElement() { return myDomElement; }

  public abstract JComponent getComponent();

  protected void addComponent(DomUIControl control) { myControls.add(control); }

  protected static void setEnabled(Component component, boolean enabled) {
    component.setEnabled(enabled);
    if (component instanceof JComponent c) for (Component child : c.getComponents()) setEnabled(child, enabled);
  }
}
