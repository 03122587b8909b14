/*
 * Builds a module's web model by merging servlets, filters, listeners and servlet mappings from
 * three sources: the WebApp descriptors given by getApps, the WebModelContributor extensions, and
 * annotated classes found through JAM in the module's runtime scope. Each getter passes its own
 * lambdas for these sources to getMergedElements. Only the servlet mappings are cached; the cache
 * is dropped after any PSI modification. Subclasses supply the module and the descriptors.
 */
package com.intellij.javaee.web;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.web.model.jam.JamFilter;
import com.intellij.javaee.web.model.jam.JamListener;
import com.intellij.javaee.web.model.jam.JamServlet;
import com.intellij.javaee.web.model.xml.WebApp;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class WebModelBase implements WebModel {
  /**
   * Depends on the global PSI modification count, so any PSI change makes the next getValue
   * recompute the mappings.
   */
  private final CachedValue<List<CommonServletMapping<CommonServlet>>> myServletMappings;

  public WebModelBase(@NotNull Project project){
    // The provider runs lazily on getValue, not here, so getModule and getApps are not called
    // during construction.
    myServletMappings = CachedValuesManager.getManager(project).createCachedValue(() ->
        CachedValueProvider.Result.create(findServletMappings(), PsiModificationTracker.MODIFICATION_COUNT));
  }

  @Override
  public List<CommonServlet> getServlets() {

    // Not cached: every call merges the three sources again.
    return getMergedElements(JamServlet.SERVLET_CLASS_META, t -> new ArrayList<>(t.getServlets()),
                             (contributor, module) -> contributor.getServlets(module), WebCommonClassNames.ANNOTATION_WEB_SERVLET.all());
  }

  public CommonServlet findServlet(final @NotNull String name) {
    // Returns the first servlet in merge order (descriptors, contributors, annotations) whose name
    // matches, or null if none does.
    return ContainerUtil.find(getServlets(), servlet -> name.equals(servlet.getServletName().getStringValue()));
  }

  public CommonFilter findFilter(final @NotNull String name) {
    return ContainerUtil.find(getFilters(), filter -> name.equals(filter.getFilterName().getStringValue()));
  }

  @Override
  public List<CommonServletMapping<CommonServlet>> getServletMappings() {
    return myServletMappings.getValue();    
  }

  private @NotNull List<CommonServletMapping<CommonServlet>> findServletMappings() {
    return getMergedElements(JamServlet.SERVLET_CLASS_META, t -> new ArrayList<>(t.getServletMappings()),
                             (contributor, module) -> contributor.getServletMappings(module), WebCommonClassNames.ANNOTATION_WEB_SERVLET.all());
  }

  /**
   * Appends descriptor elements, then contributor elements, then annotated classes for each
   * annotation name in the given order. Duplicates found by several sources or annotation names
   * are all kept.
   */
  private <T> List<T> getMergedElements(JamClassMeta<? extends T> javaeeClassMeta,
                                        Function<? super WebApp, ? extends List<T>> webAppFunction,
                                        PairFunction<? super WebModelContributor, ? super Module, ? extends List<T>> modelContributorFunction,
                                        final String... annotations
  ) {
    // Index-based JAM lookups cannot run in dumb mode, so an empty list is returned; a mapping
    // list cached at that time stays empty until the next PSI modification.
    if (DumbService.isDumb(getModule().getProject())) return Collections.emptyList();

    final Collection<WebApp> models = getApps();
    final List<T> result = new ArrayList<>();

    for (WebApp model : models) {
      result.addAll(webAppFunction.fun(model));
    }

    for (WebModelContributor webModelContributor : WebModelContributor.EP_NAME.getExtensions()) {
      result.addAll(modelContributorFunction.fun(webModelContributor, getModule()));
    }

    final JamService service = JamService.getJamService(getModule().getProject());
    // Covers the module and its runtime dependencies; the false flag leaves test sources out.
    final GlobalSearchScope scope = GlobalSearchScope.moduleRuntimeScope(getModule(), false);
    for (String anno : annotations) {
      result.addAll(service.getJamClassElements(javaeeClassMeta, anno, scope));
    }

    // An empty result becomes the shared immutable empty list, while a non-empty one is a fresh
    // ArrayList.
    if (result.isEmpty()) return Collections.emptyList();

    return result;
  }

  /**
   * Used for the project, the contributor calls and the JAM search scope.
   */
  protected abstract @NotNull Module getModule();

  /**
   * The web.xml models whose elements are merged first.
   */
  protected abstract Collection<WebApp> getApps();

  @Override
  public List<CommonFilter> getFilters() {
    return getMergedElements(JamFilter.FILTER_CLASS_META, t -> new ArrayList<>(t.getFilters()), (webModelContributor, module) -> webModelContributor.getFilters(module),
                             WebCommonClassNames.ANNOTATION_WEB_FILTER.all());
  }

  public List<CommonListener> getListeners() {
    return getMergedElements(JamListener.LISTENER_CLASS_META, t -> new ArrayList<>(t.getListeners()), (webModelContributor, module) -> webModelContributor.getListeners(module),
                             WebCommonClassNames.ANNOTATION_WEB_LISTENER.all());
  }

}
