// Stand-in for the host IDE's extension points: reads the extensions from every META-INF/plugin.xml.
package com.intellij.openapi.extensions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionPointName<T> {
  private static final Map<String, Object> ourInstances = new ConcurrentHashMap<>();
  private final String myName;

  private ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    List<T> result = new ArrayList<>();
    for (String className : find(false)) {
      // Made outside the map's update, since an extension's constructor may read other extensions.
      if (!ourInstances.containsKey(className)) ourInstances.putIfAbsent(className, instantiate(className));
      Object instance = ourInstances.get(className);
      if (instance != ExtensionNotApplicableException.class) result.add((T)instance);
    }
    return result;
  }

  // A plug-in's own extension point is named after the plug-in id; its interface types the array.
  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    try {
      return getExtensionList().toArray((T[])Array.newInstance(Class.forName(find(true).get(0)), 0));
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private List<String> find(boolean point) {
    List<String> result = new ArrayList<>();
    try {
      Enumeration<URL> urls = ExtensionPointName.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (!(n instanceof Element extensions) || !extensions.getTagName().equals(point ? "extensionPoints" : "extensions")) continue;
          String ns = point ? root.getElementsByTagName("id").item(0).getTextContent() : extensions.getAttribute("defaultExtensionNs");
          for (Node e = extensions.getFirstChild(); e != null; e = e.getNextSibling()) {
            if (e instanceof Element ext && (ns + "." + (point ? ext.getAttribute("name") : ext.getTagName())).equals(myName)) {
              result.add(ext.getAttribute(point ? "interface" : "implementation"));
            }
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin.xml", e);
    }
    return result;
  }

  private static Object instantiate(String className) {
    try {
      Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (InvocationTargetException e) {
      if (e.getCause() instanceof ExtensionNotApplicableException) return ExtensionNotApplicableException.class;
      throw new IllegalStateException(e.getCause());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
