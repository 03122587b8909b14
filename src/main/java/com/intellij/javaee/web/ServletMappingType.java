package com.intellij.javaee.web;

// in the order the servlet specification tries them
public enum ServletMappingType {
  /**
   * WebUtilImpl compares these by ordinal, so reordering them changes which mapping wins.
   */
  EXACT, PATH, EXTENSION, DEFAULT
}
