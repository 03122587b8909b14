// Stand-in for the host IDE's parsed XML file: tags and attributes are ranges of the file text.
package com.intellij.psi.xml

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.PsiFileSystemItemImpl
import java.util.ArrayDeque
import java.util.regex.Pattern

internal fun unescape(text: String) =
  text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&")

// Java's String.trim.
internal fun String.trimJava() = trim { it <= ' ' }

abstract class XmlElement internal constructor(internal val file: XmlFile, override val parent: PsiElement?, internal val start: Int,
                                               internal var end: Int) : PsiElement {
  override val project: Project get() = file.project
  override val containingFile: XmlFile get() = file
  override val text: String get() = file.text.substring(start, end)
  val textRange get() = TextRange(start, end)
}

class XmlAttribute internal constructor(tag: XmlTag, start: Int, val name: String, end: Int) : XmlElement(tag.file, tag, start, end) {
  var valueElement: XmlAttributeValue? = null
    internal set
  val value get() = valueElement?.value
  val valueTextRange get() = valueElement!!.let { it.valueTextRange.shiftRight(-it.start) }
}

// The value element includes the quotes.
class XmlAttributeValue internal constructor(attribute: XmlAttribute, start: Int, end: Int) : XmlElement(attribute.file, attribute, start, end) {
  val value get() = unescape(valueTextRange.substring(file.text))
  val valueTextRange get() = TextRange(start + 1, end - 1)
}

class XmlTagValue internal constructor(private val text: String) {
  /**
   * The text runs from the end of the start tag to the start of the end tag. It includes sub-tags,
   * comments and CDATA markers as written, and only five named entities are decoded. The IDE's
   * trimmed text is built from the tag's text elements alone.
   */
  val trimmedText get() = unescape(text).trimJava()
}

class XmlTag internal constructor(file: XmlFile, parent: PsiElement, start: Int, val name: String) : XmlElement(file, parent, start, start) {
  internal val attributeList = ArrayList<XmlAttribute>()
  internal val subTagList = ArrayList<XmlTag>()
  internal var valueStart = 0
  lateinit var value: XmlTagValue
    private set
  val attributes get() = attributeList.toTypedArray()
  val subTags get() = subTagList.toTypedArray()

  internal fun close(valueEnd: Int, end: Int) {
    value = XmlTagValue(file.text.substring(valueStart, valueEnd))
    this.end = end
  }

  fun findSubTags(name: String) = subTagList.filter { it.name == name }.toTypedArray()
  fun getAttributeValue(name: String) = getAttribute(name)?.value

  // A null namespace takes the name as written; else the prefix is declared by xmlns:prefix here or on an enclosing tag.
  @JvmOverloads
  fun getAttribute(name: String, namespace: String? = null): XmlAttribute? = attributeList.find {
    val parts = it.name.split(":", limit = 2)
    if (namespace == null) it.name == name else parts.last() == name && namespace == (if (parts.size == 1) "" else namespace(parts[0]))
  }

  private fun namespace(prefix: String): String? = getAttributeValue("xmlns:$prefix") ?: (parent as? XmlTag)?.namespace(prefix)
}

// An end tag closes the open tags up to the one of its name; tags left open close at the end of the text.
class XmlFile(project: Project, file: VirtualFile) : PsiFileSystemItemImpl.File(project, file) {
  /**
   * The text is read once, when the element is made, and the tree is parsed from that copy. Later
   * changes to the file on disk are not seen here.
   */
  override val text: String = super.text
  var rootTag: XmlTag? = null
    private set

  init {
    val t = text
    val open = ArrayDeque<XmlTag>()
    val m = TAG.matcher(t)
    var i = t.indexOf('<')
    while (i >= 0) {
      if (t.startsWith("<!--", i)) i = after(t, i, "-->")
      else if (t.startsWith("<![CDATA[", i)) i = after(t, i, "]]>")
      else if (t.startsWith("</", i)) {
        val end = after(t, i, ">")
        val name = t.substring(i + 2, end - 1).trimJava()
        if (open.any { it.name == name }) do { val tag = open.pop().also { it.close(i, end) } } while (tag.name != name)
        i = end
      }
      else if (!m.region(i, t.length).lookingAt()) i++
      else {
        val tag = XmlTag(this, open.peek() ?: this, i, m.group(1))
        if (open.isNotEmpty()) open.peek().subTagList.add(tag) else if (rootTag == null) rootTag = tag
        val a = ATTRIBUTE.matcher(t).region(m.start(2), m.end(2))
        while (a.find()) {
          val attribute = XmlAttribute(tag, a.start(), a.group(1), a.end())
          if (a.group(2) != null) attribute.valueElement = XmlAttributeValue(attribute, a.start(2), a.end(2))
          tag.attributeList.add(attribute)
        }
        i = m.end()
        tag.valueStart = if (m.group(3).isEmpty()) i else m.start(3)
        if (m.group(3).isEmpty()) open.push(tag) else tag.close(m.start(3), i)
      }
      i = t.indexOf('<', i)
    }
    for (tag in open) tag.close(t.length, t.length)
  }

  private companion object {
    val TAG: Pattern = Pattern.compile("""<([^\s/>!?]+)((?:[^>"']|"[^"]*"|'[^']*')*?)(/?)>""")
    val ATTRIBUTE: Pattern = Pattern.compile("""([^\s=/]+)(?:\s*=\s*("[^"]*"|'[^']*'))?""")
    fun after(t: String, i: Int, s: String) = t.indexOf(s, i).let { if (it < 0) t.length else it + s.length }
  }
}
