/*
 * Folds each combined DataBundle into the view model's UI state. Prior list, type and sort
 * selections are kept only while the new data still allows them, and the visible item lists are
 * then rebuilt. MutableStateFlow.update may rerun the lambda when it races another writer.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.R
import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.update

internal class ObserveLibraryDataUpdate(
    private val model: LibraryViewModel,
) {
    operator fun invoke(dataBundle: LibraryViewModel.DataBundle) {
        val mode = dataBundle.mode
        val loading = dataBundle.loading
        val allItems = dataBundle.items
        val listTabs = dataBundle.listTabs
        val cachedSortKey = dataBundle.cachedSortKey
        val authState = dataBundle.authState
        val supportsLists = dataBundle.supportsLists
        val cachedListKey = dataBundle.cachedListKey
        val cachedTypeKey = dataBundle.cachedTypeKey

        model._uiState.update { currentState ->
            val selectedListKey = when {
                // Only tracking providers with list support get a selected list. Preference goes
                // to the current key if it is still in listTabs, then the cached key, then the
                // first tab. For example, if the current key is gone and the cached one is
                // present, the cached key is picked. With no tabs the result is null.
                mode.getProviderId() != null && supportsLists -> {
                    currentState.selectedListKey
                        ?.takeIf { key -> listTabs.any { tab -> tab.key == key } }
                        ?: cachedListKey?.takeIf { key -> listTabs.any { tab -> tab.key == key } }
                        ?: listTabs.firstOrNull()?.key
                }

                else -> null
            }

            // This does not depend on mode: the current key is kept only if it names a PERSONAL
            // tab, otherwise the first PERSONAL tab is taken, or null if there is none.
            val manageSelectedListKey = currentState.manageSelectedListKey
                ?.takeIf { key ->
                    listTabs.any { tab ->
                        tab.key == key &&
                            tab.type == LibraryListTab.Type.PERSONAL
                    }
                }
                ?: listTabs.firstOrNull { tab ->
                    tab.type == LibraryListTab.Type.PERSONAL
                }?.key

            // A cached key becomes a tab with an empty label; the localized all tab is used only
            // when there is neither a selection nor a cached key.
            val effectiveTypeTab = currentState.selectedTypeTab
                ?: cachedTypeKey
                    ?.let { key -> LibraryTypeTab(key = key, label = "") }
                ?: LibraryTypeTab.all.copy(label = model.context.getString(R.string.library_type_all))

            // The same provider-and-lists condition chooses both the offered sort options and the
            // fallback sort below.
            val trackingSortOptions = if (mode.getProviderId() != null && supportsLists) {
                LibrarySortOption.trackingOptions
            } else {
                LibrarySortOption.localOptions
            }
            val defaultSort = if (mode.getProviderId() != null && supportsLists) {
                LibrarySortOption.DEFAULT
            } else {
                LibrarySortOption.ADDED_DESC
            }
            // The cached key beats the current selection, and a key matching no entry falls
            // through to that selection. The result must be among the offered options, otherwise
            // the mode's default is used.
            val selectedSortOption = (cachedSortKey
                ?.let { key -> LibrarySortOption.entries.find { it.key == key } }
                ?: currentState.selectedSortOption)
                .takeIf { option -> trackingSortOptions.contains(option) }
                ?: defaultSort

            val showCloudSourceOption = mode == LibrarySourceMode.LOCAL &&
                authState is AuthState.FullAccount

            // Counts as initial loading only while no items exist; once items are present, loading
            // appears only as syncing.
            val isInitialLoading = loading && allItems.isEmpty()
            // Visible lists are derived last, from the fully updated copy, so they reflect the new
            // selections, sort and items.
            with(model) {
                currentState.copy(
                    sourceMode = mode,
                    allItems = allItems,
                    availableListTabs = listTabs,
                    availableSortOptions = trackingSortOptions,
                    selectedListKey = selectedListKey,
                    selectedTypeTab = effectiveTypeTab,
                    selectedSortOption = selectedSortOption,
                    showCloudSourceOption = showCloudSourceOption,
                    canUseFollowedListsTab = supportsLists,
                    isInitialLoading = isInitialLoading,
                    isSyncing = loading,
                    manageSelectedListKey = manageSelectedListKey,
                ).withVisibleItems()
                    .withVisibleCloudItems()
            }
        }
    }
}
