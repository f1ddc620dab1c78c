package com.sysalin.tv.ui.screens.addon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.sync.HomeCatalogSettingsSyncService
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.ui.screens.home.homeCatalogEntries
import com.sysalin.tv.ui.screens.home.orderHomeCatalogs
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The Home catalogs of the enabled add-ons, in the order Home shows them: the add-ons' order (and
 * each add-on's own catalog order) until the user moves one, then the saved order. Catalogs can be
 * hidden from Home. A catalog is keyed as Home keys it, "addonId_type_catalogId".
 */
@HiltViewModel
class CatalogOrderViewModel @Inject constructor(
    private val addonRepository: AddonRepository,
    private val collectionsDataStore: CollectionsDataStore,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService,
) : ViewModel() {

    val uiState: StateFlow<CatalogOrderUiState> = combine(
        addonRepository.getInstalledAddons(),
        layoutPreferenceDataStore.homeCatalogOrderKeys,
        layoutPreferenceDataStore.disabledHomeCatalogKeys
    ) { addons, orderKeys, disabledKeys ->
        val entries = catalogOrderEntries(addons, orderKeys)
        val disabled = disabledKeys.toSet()
        CatalogOrderUiState(
            isLoading = false,
            items = entries.mapIndexed { index, entry ->
                CatalogOrderItem(
                    key = entry.key,
                    disableKey = entry.disableKey,
                    catalogName = entry.catalogName,
                    addonName = entry.addonName,
                    typeLabel = entry.typeLabel,
                    isDisabled = entry.disableKey in disabled,
                    canMoveUp = index > 0,
                    canMoveDown = index < entries.lastIndex
                )
            },
            followAddonsOrder = orderKeys.isEmpty()
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CatalogOrderUiState())

    fun moveUp(item: CatalogOrderItem) = move(item, -1)

    fun moveDown(item: CatalogOrderItem) = move(item, 1)

    /** Hides the catalog from Home, or shows it again. */
    fun toggleCatalog(item: CatalogOrderItem) {
        viewModelScope.launch {
            val disabled = layoutPreferenceDataStore.disabledHomeCatalogKeys.first()
            val updated = if (item.isDisabled) disabled - item.disableKey else disabled + item.disableKey
            layoutPreferenceDataStore.setDisabledHomeCatalogKeys(updated)
        }
    }

    /** Following the add-ons' order drops the saved order; leaving it saves the order shown. */
    fun setFollowAddonsOrder(follow: Boolean) {
        val keys = if (follow) emptyList() else uiState.value.items.map { it.key }
        viewModelScope.launch { layoutPreferenceDataStore.setHomeCatalogOrderKeys(keys) }
    }

    private fun move(item: CatalogOrderItem, offset: Int) {
        val keys = uiState.value.items.map { it.key }.toMutableList()
        val from = keys.indexOf(item.key)
        val to = from + offset
        if (from < 0 || to !in keys.indices) return
        keys.add(to, keys.removeAt(from))
        viewModelScope.launch { layoutPreferenceDataStore.setHomeCatalogOrderKeys(keys) }
    }
}

/**
 * The catalogs of the Home catalog order, as Home orders them (see [orderHomeCatalogs]) before
 * hiding any: saved keys first in their order, catalogs the saved order does not know follow in theirs.
 */
internal fun catalogOrderEntries(addons: List<Addon>, orderKeys: List<String>): List<CatalogOrderEntry> =
    orderHomeCatalogs(homeCatalogEntries(addons), orderKeys, emptySet()).map { entry ->
        CatalogOrderEntry(
            key = entry.key,
            disableKey = entry.key,
            catalogName = entry.catalog.name,
            addonName = entry.addon.displayName,
            typeLabel = entry.catalog.apiType.replaceFirstChar { it.uppercase() }
        )
    }
