// Stand-in for the host IDE's file type registry: a file name's extension gives its type (else plain text).
package com.intellij.openapi.fileTypes;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.openapi.application.ApplicationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTypeManager {
  private final Map<String, FileType> myTypes = new HashMap<>(Map.of("html", HtmlFileType.INSTANCE, "xhtml", XHtmlFileType.INSTANCE));

  public static FileTypeManager getInstance() {
    return ApplicationManager.getApplication().getService(FileTypeManager.class);
  }

  public FileType getFileTypeByFileName(String name) {
    int dot = name.lastIndexOf('.');
    String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    boolean known = myTypes.containsKey(extension) || List.of("jsp", "jspx", "js", "xml").contains(extension);
    return myTypes.computeIfAbsent(known ? extension : "txt", FileType::new);
  }
}
