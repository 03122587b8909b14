// Stand-in for the host IDE's DOM implementation: a proxy over a tag (null when absent) or its attribute. A getter
// reads the sub-tags (List), the attribute (GenericAttributeValue) or the first sub-tag it names.
package com.intellij.util.xml.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.ElementPresentation;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.reflect.DomGenericInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public record DomInvocationHandler(Type type, XmlTag tag, String attribute) implements InvocationHandler {
  @SuppressWarnings("unchecked")
  public static <T> T create(Type type, XmlTag tag, String attribute) {
    Class<?> raw = (Class<?>)(type instanceof ParameterizedType p ? p.getRawType() : type);
    return (T)Proxy.newProxyInstance(raw.getClassLoader(), new Class<?>[]{raw}, new DomInvocationHandler(type, tag, attribute));
  }

  public static String xmlName(String name) {
    return name.replaceAll("(?<=.)(?=\\p{Upper})", "-").toLowerCase();
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
    Class<?> domInterface = proxy.getClass().getInterfaces()[0];
    Method m = domInterface.getMethod(method.getName(), method.getParameterTypes());
    if (m.isDefault()) return InvocationHandler.invokeDefault(proxy, m, args);
    String text = tag == null ? null : attribute != null ? tag.getAttributeValue(attribute) : tag.getValue().getTrimmedText();
    switch (m.getName()) {
      case "getXmlTag": return tag;
      case "getGenericInfo": return new DomGenericInfo(domInterface);
      case "getPresentation": return new ElementPresentation(domInterface.getSimpleName().replaceAll("(?<=.)(?=\\p{Upper})", " "));
      case "getStringValue": return text;
      case "getValue": return convert(text);
      case "getXmlAttributeValue": return tag == null || tag.getAttribute(attribute) == null ? null : tag.getAttribute(attribute).getValueElement();
    }
    String name = xmlName(m.getName().substring(3));
    Type type = m.getGenericReturnType();
    if (m.getReturnType() == List.class) {
      Type element = ((ParameterizedType)type).getActualTypeArguments()[0];
      return tag == null ? List.of() : Arrays.stream(tag.findSubTags(name.substring(0, name.length() - 1))).map(t -> create(element, t, null)).toList();
    }
    if (GenericAttributeValue.class.isAssignableFrom(m.getReturnType())) return create(type, tag, name);
    XmlTag[] tags = tag == null ? new XmlTag[0] : tag.findSubTags(name);
    return create(type, tags.length == 0 ? null : tags[0], null);
  }

  // An enum value is the constant named after the text with "_" for "." (V2_4: "2.4").
  private Object convert(String text) {
    Type valueType = ((ParameterizedType)type).getActualTypeArguments()[0];
    if (text == null || !(valueType instanceof Class<?> c) || !c.isEnum()) return text;
    return Arrays.stream(c.getEnumConstants()).filter(e -> ((Enum<?>)e).name().endsWith("_" + text.replace('.', '_'))).findFirst().orElse(null);
  }
}
