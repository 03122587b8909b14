/*
 * Supplies servlet URL references for PSI elements inside a web facet. getPathReference checks a
 * whole path against the facet's servlet mappings and lets extension providers build a richer
 * PathReference first. createReferences adds the extension providers' references, then one
 * ServletReference for each non-empty slash-separated segment. Each ServletReference resolves the
 * mapping again from the full stored text whenever it is resolved, and offers completion variants
 * taken from the facet's URL patterns. Values of a script tag's src attribute are skipped on both
 * paths.
 */
package com.intellij.javaee.web;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PartiallyKnownStringKt;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServletPathReferenceProvider extends PathReferenceProviderBase {
  /**
   * The form-login action name: it is never looked up in the servlet mappings, and a reference
   * whose whole text equals it resolves to its own element.
   */
  @NonNls private static final String J_SECURITY_CHECK = "j_security_check";
  /**
   * Matches the value of a src attribute on a script tag; such values get neither a path reference
   * nor servlet references.
   */
  private static final ElementPattern<? extends PsiElement> scriptSrcPattern = XmlPatterns.xmlAttributeValue(XmlPatterns.xmlAttribute("src").withParent(XmlPatterns.xmlTag().withLocalName("script")));

  /**
   * Returns null unless the element is an XmlElement in a web facet and the path matches a servlet
   * mapping; the first non-null provider result wins, otherwise a plain reference with no icon is
   * returned.
   */
  @Override
  public @Nullable PathReference getPathReference(final @NotNull String path, final @NotNull PsiElement element) {
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    if (webFacet != null && element instanceof XmlElement) {
      if (scriptSrcPattern.accepts(element)) return null;

      final ServletMappingInfo info = WebUtilImpl.resolveServletMappingInfo(path, webFacet);
      if (info != null) {
        for (CustomServletReferenceProvider provider : CustomServletReferenceProvider.EXTENSION_POINT_NAME.getExtensionList()) {
          final PathReference webPath = provider.createWebPath(path, (XmlElement)element, info);
          if (webPath != null) return webPath;
        }
        return new PathReference(path, PathReference.NULL_ICON);
      }
    }
    return null;
  }

  /**
   * Adds references only when the element belongs to a web facet, and returns false whether or not
   * anything was added.
   */
  @Override
  public boolean createReferences(@NotNull PsiElement psiElement,
                               int offset,
                               String text,
                               @NotNull List<? super PsiReference> references,
                               boolean soft) {
    final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
    if (webFacet != null) {
      references.addAll(subReferences(psiElement, offset, text, soft, webFacet));
    }

    return false;
  }

  /**
   * Builds the extension providers' references plus the per-segment ServletReferences; ranges are
   * computed in the text and shifted by offset into element coordinates.
   */
  private static @NotNull List<PsiReference> subReferences(@NotNull final PsiElement psiElement,
                                                           final int offset,
                                                           String text,
                                                           final boolean soft,
                                                           final WebFacet webFacet) {
    if (scriptSrcPattern.accepts(psiElement)) return Collections.emptyList();

    // For the form-login action the mapping lookup is skipped, so the providers below are called
    // with a null info.
    ServletMappingInfo info = J_SECURITY_CHECK.equals(text) ? null : WebUtilImpl.resolveServletMappingInfo(text, webFacet);

    final List<CustomServletReferenceProvider> providers = CustomServletReferenceProvider.EXTENSION_POINT_NAME.getExtensionList();
    final List<PsiReference> references = new ArrayList<>();

    for (CustomServletReferenceProvider provider : providers) {
      ContainerUtil.addAll(references, provider.createReferences(psiElement, info, soft));
    }
    // A DEFAULT-type mapping gets no segment references; otherwise the text is split at every "/",
    // since the predicate accepts each split. For example "/app/list" gives "app" and "list", and
    // the empty piece before the leading slash is dropped.
    if (info == null || info.getType() != ServletMappingType.DEFAULT) {
      PartiallyKnownStringKt.splitToTextRanges(text, "/", (sequence, separator) -> (lastSplit, currentPosition) -> true)
        .iterator()
        .forEachRemaining(range -> {
          // Passing true keeps each reference on its own segment, because the constructor narrows
          // the range only when this flag is false.
          if (!range.isEmpty()) references.add(new ServletReference(psiElement, range.shiftRight(offset), text, soft, info, true));
        });

    }
    return references;
  }

  /**
   * Holds the full path text next to its own segment range, so that resolve can compare the
   * segment (getValue) against the mapping found for the whole path.
   */
  private static class ServletReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider {
    private final String myText;

    ServletReference(final PsiElement psiElement, TextRange range,
                     final String text,
                     final boolean soft,
                     @Nullable final ServletMappingInfo info,
                     final boolean isTheOnlyReference
    ) {
      super(psiElement, range, soft);
      myText = text;
      // When narrowing applies, the mapping range is relative to the text, so it is shifted by the
      // reference's current start to stay inside the element.
      if (info != null && !isTheOnlyReference) {
        final TextRange mappingRange = info.getMappingRange(text);
        if (mappingRange != null) {
          setRangeInElement(mappingRange.shiftRight(getRangeInElement().getStartOffset()));
        }
      }
    }

    /**
     * Looked up again on every call rather than kept from construction, so resolution follows the
     * current facet and mappings.
     */
    private @Nullable ServletMappingInfo resolveMapping() {
      final WebFacet facet = getWebFacet();
      return facet == null || J_SECURITY_CHECK.equals(myText) ? null : WebUtilImpl.resolveServletMappingInfo(myText, facet);
    }

    @Override
    public @Nullable PsiElement resolve() {
      if (myText.equals(J_SECURITY_CHECK)) return getElement();

      final ServletMappingInfo mappingInfo = resolveMapping();
      if (mappingInfo == null) return null;
      // EXACT: the segment must equal the URL pattern with its slashes removed, so for pattern
      // "/login" the segment "login" resolves to the mapping element and every other segment
      // resolves to null.
      if (mappingInfo.getType() == ServletMappingType.EXACT) {
        return getValue().equals(mappingInfo.getUrlPattern().replaceAll("/", "")) ? mappingInfo.getServletMapping().getMappingElement() : null;
      }

      final TextRange range = mappingInfo.getMappingRange(myText);
      if (range == null || range.isEmpty()) return null;
      // PATH: the segment must equal the text inside the mapping range, with its slashes removed.
      if (mappingInfo.getType() == ServletMappingType.PATH) {
        return getValue().equals(range.substring(myText).replaceAll("/", "")) ? mappingInfo.getServletMapping().getMappingElement() : null;
      } else if (mappingInfo.getType() == ServletMappingType.EXTENSION) {
        // EXTENSION: the text inside the mapping range is taken as the extension, so with "do" the
        // segment "save.do" resolves, while an empty extension resolves to nothing.
        final String extension = range.substring(myText);
        return !StringUtil.isNotEmpty(extension) || !getValue().endsWith("." + extension) ? null : mappingInfo.getServletMapping().getMappingElement();
      }
      // Any other mapping type, such as DEFAULT, resolves to null.
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      final WebFacet facet = getWebFacet();
      if (facet == null) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;

      final List<CommonServletMapping<CommonServlet>> mappings = facet.getWebModel().getServletMappings();

      List<LookupElement> variants = new ArrayList<>();
      for (CommonServletMapping<CommonServlet> mapping : mappings) {
        for (GenericValue<String> patternValue : mapping.getUrlPatterns()) {
          String pattern = patternValue.getValue();
          if (pattern != null) {
            final int index = pattern.indexOf('*');
            if (index == 0) continue;
            if (index > 0) {
              pattern = pattern.substring(0, index);
            }
            variants.add(LookupElementBuilder.create(pattern));
            if (pattern.length() > 1 && pattern.startsWith("/")) {
              variants.add(LookupElementBuilder.create(pattern.substring(1)));
            }
          }
        }
      }
      return ArrayUtil.toObjectArray(variants);
    }

    private @Nullable WebFacet getWebFacet() {
      return WebUtil.getWebFacet(getElement());
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      // Message shown when a segment does not resolve.
      return J2EEBundle.message("servlet.reference.canonical.text");
    }
  }

}
