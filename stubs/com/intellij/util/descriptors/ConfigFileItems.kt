// Stand-in for the host IDE's conversion of descriptor files to stored items.
package com.intellij.util.descriptors

fun toConfigFileItems(configuration: ConfigFileInfoSet): List<ConfigFileItem> =
  configuration.configFileInfos.map { ConfigFileItem(it.metaData.id, it.url) }
