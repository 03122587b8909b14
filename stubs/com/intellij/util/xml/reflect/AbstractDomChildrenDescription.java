// Stand-in for the host IDE's description of a DOM child: the getter that reads it.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public class AbstractDomChildrenDescription {
  final Method myGetter;

  AbstractDomChildrenDescription(Method getter) { myGetter = getter; }

  public Type getType() { return myGetter.getGenericReturnType(); }

  @SuppressWarnings("unchecked")
  public <T extends DomElement> List<T> getValues(DomElement parent) {
    try {
      Object value = myGetter.invoke(parent);
      return value instanceof List<?> list ? (List<T>)list : List.of((T)value);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
