/*
 * Catalog order screen state: starts loading with no rows, plus the follow-add-ons-order switch.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.runtime.Immutable

@Immutable
data class CatalogOrderUiState(
    val isLoading: Boolean = true,
    val items: List<CatalogOrderItem> = emptyList(),
    val followAddonsOrder: Boolean = false
)
