package com.sysalin.tv.ui.screens.addon

import com.sysalin.tv.core.server.ConfigServerHandler
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.core.server.PhoneChange
import com.sysalin.tv.core.server.TmdbSourceMetadataRequest
import com.sysalin.tv.core.server.TmdbSourceSearchRequest
import com.sysalin.tv.core.server.TraktSourceMetadataRequest
import com.sysalin.tv.data.local.CollectionsJson
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The add-on manager's side of the configuration server: the add-ons, Home catalogs and
 * collections as the manager holds them, the phone's changes shown for the TV to confirm, and the
 * source searches and imports through the view model.
 */
internal class AddonManagerPhoneHandler(
    private val viewModel: AddonManagerViewModel
) : ConfigServerHandler {
    override fun state(mode: ConfigServerMode): JSONObject = JSONObject().apply {
        val addons = viewModel.uiState.value.installedAddons
        if (mode != ConfigServerMode.COLLECTIONS) {
            put("addons", JSONArray(addons.map { addon ->
                JSONObject().put("url", addon.manifestUrl).put("name", addon.displayName).put("enabled", addon.isEnabled)
            }))
        }
        if (mode == ConfigServerMode.ADDONS_AND_COLLECTIONS) {
            put("catalogs", JSONArray(catalogOrderEntries(addons, viewModel.homeCatalogOrderKeys).map { entry ->
                JSONObject().put("key", entry.key).put("name", entry.catalogName).put("addon", entry.addonName)
                    .put("type", entry.typeLabel).put("hidden", entry.disableKey in viewModel.disabledHomeCatalogKeys)
            }))
        }
        if (mode != ConfigServerMode.ADDONS_ONLY) put("collections", JSONArray(CollectionsJson.write(viewModel.currentCollections)))
    }

    override fun submit(change: PhoneChange) = viewModel.reviewPhoneChange(change)

    override suspend fun searchTmdbSources(sourceType: TmdbCollectionSourceType, request: TmdbSourceSearchRequest) =
        viewModel.searchTmdbSources(sourceType, request)

    override suspend fun fetchTmdbSourceMetadata(sourceType: TmdbCollectionSourceType, request: TmdbSourceMetadataRequest) =
        viewModel.fetchTmdbSourceMetadata(sourceType, request)

    override suspend fun searchTraktSources(query: String) = viewModel.searchTraktSources(query)

    override suspend fun fetchTraktSourceMetadata(request: TraktSourceMetadataRequest) = viewModel.fetchTraktSourceMetadata(request)
}

/** The manifest URL the phone names an add-on by. */
internal val Addon.manifestUrl: String get() = "$baseUrl/manifest.json"

/** Whether [url], a manifest URL or a base URL, names this add-on. */
internal fun Addon.isAt(url: String): Boolean = baseUrl.trimEnd('/') == url.trim().removeSuffix("/manifest.json").trimEnd('/')
