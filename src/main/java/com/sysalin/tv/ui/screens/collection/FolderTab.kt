/*
 * Holds one folder tab's state: its labels, its source (none for "All"), the row loaded so far,
 * and its loading and error marks.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.CollectionSource

data class FolderTab(
    val label: String,
    val typeLabel: String = "",
    val rawType: String = "",
    val source: CollectionSource? = null,
    val catalogRow: CatalogRow? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isAllTab: Boolean = false,
)
