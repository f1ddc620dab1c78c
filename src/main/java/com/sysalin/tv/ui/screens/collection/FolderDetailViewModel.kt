package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.util.hasNoReleaseInfo
import com.sysalin.tv.core.util.isUnreleased
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import java.time.LocalDate

internal fun CatalogRow.filteredForRelease(
    hideUnreleased: Boolean,
    treatMissingDateAsUnreleased: Boolean = false
): CatalogRow {
    if (!hideUnreleased) return this
    // Read once so every item is judged against the same day.
    val today = LocalDate.now()
    val filtered = items.filter { item: MetaPreview ->
        !item.isUnreleased(today) &&
            !(treatMissingDateAsUnreleased && item.hasNoReleaseInfo())
    }
    // When nothing was removed, the receiver itself is returned, not a copy.
    return if (filtered.size == items.size) this else copy(items = filtered)
}
