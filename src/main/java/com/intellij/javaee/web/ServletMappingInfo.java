/*
 * Unchanging result of matching a path against servlet mappings: the kind of match, the pattern
 * that matched and the mapping it belongs to.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

public final class ServletMappingInfo {
  private final ServletMappingType myType;
  private final String myUrlPattern;
  private final CommonServletMapping<?> myServletMapping;

  public ServletMappingInfo(ServletMappingType type, String urlPattern, CommonServletMapping<?> servletMapping) {
    myType = type;
    myUrlPattern = urlPattern;
    myServletMapping = servletMapping;
  }

  public ServletMappingType getType() {
    return myType;
  }

  public String getUrlPattern() {
    return myUrlPattern;
  }

  public CommonServletMapping<?> getServletMapping() {
    return myServletMapping;
  }

  // the part of the matched text the pattern covers: all of it, the prefix, the extension after the dot, or none
  @Nullable
  public TextRange getMappingRange(String text) {
    int length = myUrlPattern.length() - 2;
    return switch (myType) {
      case EXACT -> new TextRange(0, text.length());
      case PATH -> new TextRange(0, Math.max(0, text.startsWith("/") ? length : length - 1));
      case EXTENSION -> new TextRange(text.length() - length, text.length());
      case DEFAULT -> null;
    };
  }
}
