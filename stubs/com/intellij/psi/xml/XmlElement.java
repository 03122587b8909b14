// Stand-in for the host IDE's element of a parsed XML file: a range of the file's text.
package com.intellij.psi.xml;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public abstract class XmlElement implements PsiElement {
  final XmlFile myFile;
  final PsiElement myParent;
  final int myStart;
  int myEnd;

  XmlElement(XmlFile file, PsiElement parent, int start, int end) {
    myFile = file;
    myParent = parent;
    myStart = start;
    myEnd = end;
  }

  public Project getProject() { return myFile.getProject(); }

  public XmlFile getContainingFile() { return myFile; }

  public PsiElement getParent() { return myParent; }

  public String getText() { return myFile.getText().substring(myStart, myEnd); }

  public TextRange getTextRange() { return new TextRange(myStart, myEnd); }

  static String unescape(String text) {
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
  }
}
