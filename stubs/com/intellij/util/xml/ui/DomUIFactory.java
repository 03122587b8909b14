// Stand-in for the host IDE's factory of DOM editor controls.
package com.intellij.util.xml.ui;

import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import javax.swing.JList;
import javax.swing.JTextField;

public class DomUIFactory {
  private static final DomUIFactory ourInstance = new DomUIFactory();

  public static DomUIFactory getDomUIFactory() { return ourInstance; }

  public static DomUIControl createControl(GenericDomValue<?> value) { return new DomUIControl(new JTextField(value.getStringValue())); }

  public DomUIControl createCollectionControl(DomElement element, DomCollectionChildDescription description) {
    JBScrollPane pane = new JBScrollPane();
    pane.setViewportView(new JList<>(description.getValues(element).stream().map(child -> child.getXmlTag().getText().replaceAll("<[^>]*>", " ").trim()).toArray()));
    return new DomUIControl(pane);
  }
}
