// Stand-in for the host IDE's DOM helpers.
package com.intellij.util.xml;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DomUtil {
  public static boolean isGenericValueType(Type type) {
    return GenericDomValue.class.isAssignableFrom((Class<?>)(type instanceof ParameterizedType p ? p.getRawType() : type));
  }
}
