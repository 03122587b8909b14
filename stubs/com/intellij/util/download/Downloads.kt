// Stand-in for the host IDE's downloads: <version string="..."><file url="..."/></version> elements, URLs relative to the system property host.download.base.url.
package com.intellij.util.download

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Pair
import org.w3c.dom.Element
import org.w3c.dom.NodeList
import java.io.File
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import javax.xml.parsers.DocumentBuilderFactory

data class DownloadableFileDescription(val downloadUrl: String) {
  val defaultFileName get() = downloadUrl.substringAfterLast('/')
}

data class DownloadableFileSetDescription(val versionString: String, val files: List<DownloadableFileDescription>) {
  @Throws(IOException::class)
  fun download(targetDir: File): List<Pair<File, DownloadableFileDescription>> {
    val base = System.getProperty("host.download.base.url") ?: throw IOException("the system property host.download.base.url is not set")
    Files.createDirectories(targetDir.toPath())
    return files.map { d -> Pair.create(File(targetDir, d.defaultFileName).also { f -> URL(URL(base.replace(Regex("/?$"), "/")), d.downloadUrl).openStream().use { Files.copy(it, f.toPath(), StandardCopyOption.REPLACE_EXISTING) } }, d) }
  }
}

private fun NodeList.elements() = (0 until length).map { item(it) as Element }

class DownloadableFileSetVersions<F : DownloadableFileSetDescription>(private val urls: Array<out URL>) {
  fun fetchVersions(): List<F> = try {
    urls.flatMap { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it.openStream()).getElementsByTagName("version").elements() }
      .map { v -> DownloadableFileSetDescription(v.getAttribute("string"), v.getElementsByTagName("file").elements().map { DownloadableFileDescription(it.getAttribute("url")) }) as F }
  } catch (e: Exception) { throw IllegalStateException(e) }
}

class DownloadableFileService {
  /**
   * The group id is ignored and the versions come only from the given URLs. The IDE's service can
   * look a group up remotely.
   */
  fun <F : DownloadableFileSetDescription> createFileSetVersions(groupId: String?, vararg localUrls: URL) = DownloadableFileSetVersions<F>(localUrls)
  /**
   * The description serves as its own downloader, and its download takes only a target folder. The
   * IDE gives a separate downloader object.
   */
  fun createDownloader(description: DownloadableFileSetDescription) = description
  companion object { @JvmStatic fun getInstance() = ApplicationManager.getApplication().getService(DownloadableFileService::class.java) }
}
