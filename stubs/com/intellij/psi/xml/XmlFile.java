// Stand-in for the host IDE's parsed XML file: tags and attributes keep their offsets in the file text.
package com.intellij.psi.xml;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiFileSystemItemImpl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlFile extends PsiFileSystemItemImpl.File {
  private static final Pattern TAG = Pattern.compile("<([^\\s/>!?]+)((?:[^>\"']|\"[^\"]*\"|'[^']*')*?)(/?)>");
  private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=/]+)(?:\\s*=\\s*(\"[^\"]*\"|'[^']*'))?");
  private final String myText;
  private XmlTag myRootTag;

  // An end tag closes the open tags up to the one of its name; tags left open close at the end of the text.
  public XmlFile(Project project, VirtualFile file) {
    super(project, file);
    String t = myText = super.getText();
    Deque<XmlTag> open = new ArrayDeque<>();
    Matcher m = TAG.matcher(t);
    for (int i = t.indexOf('<'); i >= 0; i = t.indexOf('<', i)) {
      if (t.startsWith("<!--", i)) i = after(t, i, "-->");
      else if (t.startsWith("<![CDATA[", i)) i = after(t, i, "]]>");
      else if (t.startsWith("</", i)) {
        int end = after(t, i, ">");
        String name = t.substring(i + 2, end - 1).trim();
        if (open.stream().anyMatch(tag -> tag.getName().equals(name))) {
          XmlTag tag;
          do (tag = open.pop()).close(i, end); while (!tag.getName().equals(name));
        }
        i = end;
      }
      else if (!m.region(i, t.length()).lookingAt()) i++;
      else {
        XmlTag tag = new XmlTag(this, open.isEmpty() ? this : open.peek(), i, m.group(1));
        if (!open.isEmpty()) open.peek().mySubTags.add(tag);
        else if (myRootTag == null) myRootTag = tag;
        Matcher a = ATTRIBUTE.matcher(t).region(m.start(2), m.end(2));
        while (a.find()) {
          XmlAttribute attribute = new XmlAttribute(tag, a.start(), a.group(1), a.end());
          if (a.group(2) != null) attribute.myValue = new XmlAttributeValue(attribute, a.start(2), a.end(2));
          tag.myAttributes.add(attribute);
        }
        i = m.end();
        tag.myValueStart = m.group(3).isEmpty() ? i : m.start(3);
        if (m.group(3).isEmpty()) open.push(tag);
        else tag.close(m.start(3), i);
      }
    }
    for (XmlTag tag : open) tag.close(t.length(), t.length());
  }

  @Override
  public String getText() { return myText; }

  public XmlTag getRootTag() { return myRootTag; }

  private static int after(String t, int i, String s) {
    int end = t.indexOf(s, i);
    return end < 0 ? t.length() : end + s.length();
  }
}
