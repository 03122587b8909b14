/*
 * Picks the servlet mapping that a path resolves to. It tests every URL pattern of the facet's web
 * model and keeps the best match.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.web.ServletMappingType.*;

public final class WebUtilImpl {
  // the servlet specification's order: an exact pattern, the longest /prefix/*, *.ext, the default /
  @Nullable
  public static ServletMappingInfo resolveServletMappingInfo(@NotNull String path, @NotNull WebFacet facet) {
    String p = path.startsWith("/") ? path : "/" + path;
    ServletMappingInfo best = null;
    for (CommonServletMapping<CommonServlet> mapping : facet.getWebModel().getServletMappings()) {
      for (GenericValue<String> value : mapping.getUrlPatterns()) {
        String pattern = value.getValue();
        ServletMappingType type = pattern == null ? null : pattern.equals("/") ? DEFAULT
          : pattern.startsWith("*.") ? (p.substring(p.lastIndexOf('/')).endsWith(pattern.substring(1)) ? EXTENSION : null)
          : pattern.endsWith("/*") ? ((p + "/").startsWith(pattern.substring(0, pattern.length() - 1)) ? PATH : null)
          : pattern.equals(p) ? EXACT : null;
        // Earlier enum constants win. Within one type the longer pattern wins, and on equal length
        // the first one found stays.
        if (type != null && (best == null || type.compareTo(best.getType()) < 0 || type == best.getType() && pattern.length() > best.getUrlPattern().length())) {
          best = new ServletMappingInfo(type, pattern, mapping);
        }
      }
    }
    return best;
  }
}
