// Stand-in for the host IDE's service container: one instance per service class and holder.
package com.intellij.openapi.components;

import com.intellij.openapi.util.UserDataHolderBase;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ComponentManager extends UserDataHolderBase {
  private final Map<Class<?>, Object> myServices = new HashMap<>();

  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      try {
        Constructor<?> withHolder = null;
        for (Constructor<?> c : serviceClass.getDeclaredConstructors()) {
          if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(this)) withHolder = c;
        }
        Constructor<?> c = withHolder != null ? withHolder : serviceClass.getDeclaredConstructor();
        c.setAccessible(true);
        service = withHolder != null ? c.newInstance(this) : c.newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }
}
