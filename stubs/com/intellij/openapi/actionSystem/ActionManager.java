// Stand-in for the host IDE's action registry: the <action> elements of every META-INF/plugin.xml.
package com.intellij.openapi.actionSystem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Collections;

public final class ActionManager {
  public static ActionManager getInstance() { return new ActionManager(); }

  public AnAction getAction(String id) {
    try {
      for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/plugin.xml"))) {
        NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getElementsByTagName("action");
        for (int i = 0; i < actions.getLength(); i++) {
          Element action = (Element)actions.item(i);
          if (!action.getAttribute("id").equals(id)) continue;
          Constructor<?> constructor = Class.forName(action.getAttribute("class")).getDeclaredConstructor();
          constructor.setAccessible(true);
          return (AnAction)constructor.newInstance();
        }
      }
      return null;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
