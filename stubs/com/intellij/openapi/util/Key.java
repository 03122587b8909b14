// Stand-in for the host IDE's typed user data key.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Key<T> {
  private static final Map<String, Key<?>> ourKeys = new ConcurrentHashMap<>();
  private final String myName;

  private Key(String name) {
    myName = name;
    ourKeys.put(name, this);
  }

  public static Key<?> findKeyByName(String name) {
    return ourKeys.get(name);
  }

  public static <T> Key<T> create(String name) {
    return new Key<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
