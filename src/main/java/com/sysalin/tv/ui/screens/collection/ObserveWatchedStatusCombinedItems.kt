/*
 * Maps each folder UI state to one flat list of the items from every tab that has a catalog row,
 * skipping tabs without one.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun FolderDetailUiState.tabItems(): List<MetaPreview> =
    tabs.mapNotNull { it.catalogRow }.flatMap { it.items }

internal fun Flow<FolderDetailUiState>.mapToItems(): Flow<List<MetaPreview>> =
    map { it.tabItems() }
