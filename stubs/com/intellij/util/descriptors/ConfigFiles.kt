// Stand-in for the host IDE's descriptor files of a facet: their kinds, versions, and how they are stored.
package com.intellij.util.descriptors

import org.jdom.Element

data class ConfigFileItem(val id: String, val url: String)

class ConfigFileVersion(val name: String, val templateName: String)

class ConfigFileMetaData(val title: String, val id: String, val fileName: String, val directoryPath: String,
                         val versions: Array<ConfigFileVersion>)

class ConfigFileMetaDataProvider(vararg val metaData: ConfigFileMetaData) {
  fun findMetaData(id: String): ConfigFileMetaData? = metaData.find { it.id == id }
}

/**
 * Only the configuration is kept here. The IDE's container also gives the config files themselves
 * and takes listeners.
 */
class ConfigFileContainer(val configuration: ConfigFileInfoSet)

class ConfigFileInfo(val metaData: ConfigFileMetaData, val url: String)

class ConfigFileInfoSet(val metaDataProvider: ConfigFileMetaDataProvider) {
  private val infos = ArrayList<ConfigFileInfo>()
  val configFileInfos: Array<ConfigFileInfo> get() = infos.toTypedArray()

  fun addConfigFile(metaData: ConfigFileMetaData, url: String) {
    infos.add(ConfigFileInfo(metaData, url))
  }

  fun setConfigFileItems(items: List<ConfigFileItem>) {
    infos.clear()
    items.forEach { item -> metaDataProvider.findMetaData(item.id)?.let { addConfigFile(it, item.url) } }
  }
}

fun toConfigFileItems(configuration: ConfigFileInfoSet): List<ConfigFileItem> = configuration.configFileInfos.map { ConfigFileItem(it.metaData.id, it.url) }

interface ConfigFileItemSerializer {
  fun serializeConfigFiles(items: List<ConfigFileItem>, rootElement: Element) {
    val descriptors = Element("descriptors")
    items.forEach { descriptors.addContent(Element("deploymentDescriptor").setAttribute("name", it.id).setAttribute("url", it.url)) }
    rootElement.addContent(descriptors)
  }

  fun deserializeConfigFiles(rootElement: Element?): MutableList<ConfigFileItem> =
    rootElement?.getChild("descriptors")?.getChildren("deploymentDescriptor")?.mapTo(ArrayList()) {
      ConfigFileItem(it.getAttributeValue("name"), it.getAttributeValue("url"))
    } ?: ArrayList()
}
