/*
 * Converts web facet settings between facet XML configuration and workspace-model
 * WebSettingsEntity objects. Loading creates an entity linked to the module with empty lists,
 * parses the "webroots" and "sourceRoots" children and the config file items from the facet
 * configuration, and then assigns them. Saving writes the config files, then a webroots element,
 * then a sourceRoots element only when it differs from the module's own source roots. serialize
 * reads a stored entity, while serializeBuilder reads a builder together with a separately passed
 * module.
 */
package com.intellij.javaee.web.workspaceModel

import com.intellij.javaee.web.facet.WebFacetType
import com.intellij.javaee.web.facet.WebRootData
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntityBuilder
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.jps.entities.getSourceRoots
import com.intellij.platform.workspace.jps.serialization.impl.CustomFacetRelatedEntitySerializer
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.util.descriptors.ConfigFileItemSerializer
import org.jdom.Element
import org.jetbrains.jps.model.serialization.facet.FacetState

internal class WebModuleSettingsSerializer : CustomFacetRelatedEntitySerializer<WebSettingsEntity>, ConfigFileItemSerializer {
  /**
   * Throwing ExtensionNotApplicableException here stops the platform from using this serializer,
   * so none of the methods below run while the bridge is disabled.
   */
  init {
    // the serializer is only available when the web facet bridge is enabled
    if (!WebFacetBridgeFactory.webFacetBridgeEnabled) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override val rootEntityType: Class<WebSettingsEntity>
    get() = WebSettingsEntity::class.java

  override val supportedFacetType: String
    get() = WebFacetType.getInstance().stringId

  override fun loadEntitiesFromFacetState(moduleEntity: ModuleEntityBuilder,
                                          facetState: FacetState,
                                          evaluateEntitySource: (FacetState) -> EntitySource) {
    val entitySource = evaluateEntitySource(facetState)
    // The entity starts with empty lists and is attached to moduleEntity; the lists are filled
    // only after the XML is parsed below.
    val webSettingsEntity = createWebSettingsEntity(moduleId = ModuleId(moduleEntity.name), facetId = facetState.name,
                                                    webRoots = emptyList(), sourceRoots = emptyList(), configFileItems = emptyList(),
                                                    entitySource = entitySource) {
      module = moduleEntity
    }

    val configuration = facetState.configuration
    val roots: MutableList<WebRootData> = ArrayList()

    // With a null configuration, or with a missing child element, the web and source root lists
    // stay empty.
    val webRootsElement = configuration?.getChild("webroots")

    webRootsElement?.getChildren("root")?.forEach {
      roots.add(WebRootData.create(it))
    }

    val sourceRoots: MutableList<String> = ArrayList()

    val sourceRootsElement = configuration?.getChild("sourceRoots")

    sourceRootsElement?.getChildren("root")?.forEach {
      sourceRoots.add(it.getAttributeValue("url"))
    }

    val configFilesItems = deserializeConfigFiles(configuration)

    webSettingsEntity.webRoots = roots
    webSettingsEntity.sourceRoots = sourceRoots
    webSettingsEntity.configFileItems = configFilesItems
  }

  override fun serialize(entity: WebSettingsEntity, rootElement: Element): Element {
    serializeConfigFiles(entity.configFileItems, rootElement)

    // A webroots element is always added, so an entity with no web roots still writes an empty
    // webroots element.
    Element("webroots").also { webroots ->
      entity.webRoots.iterator().forEach {
        val root = Element("root")
        root.setAttribute("url", it.url)
        root.setAttribute("relative", it.relativePath)
        webroots.addContent(root)
      }
      rootElement.addContent(webroots)
    }

    val webSettingsEntitySourceRoots = entity.sourceRoots
    val moduleSourceRoots = entity.module.getSourceRoots().map { it.url.url }
    // Source roots are written only when they are non-empty and differ from the module's source
    // root URLs. List equality depends on order. For example, ["a"] against module ["a"] is
    // omitted, but ["a","b"] against ["b","a"] is written.
    if (webSettingsEntitySourceRoots.isNotEmpty() && webSettingsEntitySourceRoots != moduleSourceRoots) {
      val sourceRootsElement = Element("sourceRoots")
      webSettingsEntitySourceRoots.iterator().forEach {
        sourceRootsElement.addContent(Element("root").setAttribute("url", it))
      }
      rootElement.addContent(sourceRootsElement)
    }

    return rootElement
  }

  override fun serializeBuilder(entity: WorkspaceEntity.Builder<out WebSettingsEntity>,
                                module: ModuleEntity,
                                rootElement: Element): Element {
    // The smart cast makes the builder's configFileItems, webRoots and sourceRoots readable; any
    // other builder type throws ClassCastException.
    entity as WebSettingsEntityBuilder
    serializeConfigFiles(entity.configFileItems, rootElement)

    Element("webroots").also { webroots ->
      entity.webRoots.iterator().forEach {
        val root = Element("root")
        root.setAttribute("url", it.url)
        root.setAttribute("relative", it.relativePath)
        webroots.addContent(root)
      }
      rootElement.addContent(webroots)
    }

    val webSettingsEntitySourceRoots = entity.sourceRoots
    // The comparison uses the module parameter's source roots rather than a module reference on
    // the builder, but otherwise follows the same rule as serialize.
    val moduleSourceRoots = module.getSourceRoots().map { it.url.url }
    if (webSettingsEntitySourceRoots.isNotEmpty() && webSettingsEntitySourceRoots != moduleSourceRoots) {
      val sourceRootsElement = Element("sourceRoots")
      webSettingsEntitySourceRoots.iterator().forEach {
        sourceRootsElement.addContent(Element("root").setAttribute("url", it))
      }
      rootElement.addContent(sourceRootsElement)
    }
    return rootElement
  }
}
