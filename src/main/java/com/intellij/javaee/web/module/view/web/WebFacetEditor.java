/*
 * Settings tab that edits a web facet's web roots in a two-column table of local directory path
 * and web path. reset copies the configured roots into the table, turning URLs into paths.
 * getEditedRoots turns the rows back into WebRootData. isModified compares that list with the
 * configuration, and apply writes it back, refreshes the facet's cached roots and runs the
 * validators.
 */
package com.intellij.javaee.web.module.view.web;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebRootData;
import com.intellij.openapi.vfs.VfsUtilCore;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import java.util.ArrayList;
import java.util.List;

// lists the facet's web roots (directory, web path) and applies edits to the facet
public class WebFacetEditor extends FacetEditorTab {
  private final WebFacet myFacet;
  private final FacetValidatorsManager myValidatorsManager;
  /**
   * Starts with zero rows; reset fills it, and every table made by createComponent shares it.
   */
  private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{
    WebBundle.message("web.facet.editor.column.directory"), WebBundle.message("web.facet.editor.column.path")}, 0);

  public WebFacetEditor(@NotNull WebFacet facet, @NotNull FacetEditorContext context, @NotNull FacetValidatorsManager validatorsManager) {
    myFacet = facet;
    myValidatorsManager = validatorsManager;
    // Fills the table so the tab opens showing the stored roots.
    reset();
  }

  @Override
  public String getDisplayName() {
    return WebBundle.message("web.facet.editor.tab.name");
  }

  @Override
  public JComponent createComponent() {
    return new JScrollPane(new JTable(myModel));
  }

  @Override
  public boolean isModified() {
    // WebRootData is a data class, so the lists compare by URL, web path and order. An edited or
    // reordered row counts as a change.
    return !getEditedRoots().equals(myFacet.getWebConfiguration().getWebRoots());
  }

  @Override
  public void apply() {
    // The facet caches WebRoot objects, so after the roots are written the cache is rebuilt, and
    // the validators then rerun against the new settings.
    myFacet.getWebConfiguration().setWebRoots(getEditedRoots());
    ((WebFacetImpl)myFacet).updateWebRootsFromConfig();
    myValidatorsManager.validate();
  }

  @Override
  public void reset() {
    // Dropping all rows first makes reset discard unapplied edits rather than append to them.
    myModel.setRowCount(0);
    for (WebRootData root : myFacet.getWebConfiguration().getWebRoots()) {
      myModel.addRow(new Object[]{VfsUtilCore.urlToPath(root.getUrl()), root.getRelativePath()});
    }
  }

  private List<WebRootData> getEditedRoots() {
    List<WebRootData> roots = new ArrayList<>();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      roots.add(new WebRootData(VfsUtilCore.pathToUrl((String)myModel.getValueAt(row, 0)), (String)myModel.getValueAt(row, 1)));
    }
    return roots;
  }
}
