/*
 * Receives pairs of (last visible index, total count) and calls onLoadMore near the end of the
 * list. It does so only when the row exists, has more items and is not already loading.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector

internal class TabbedGridLoadMoreCollector(
    private val catalogRow: CatalogRow?,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val lastVisible = value.first
        val total = value.second
        if (total <= 0) return
        // Load more once the last visible item is within 10 of the end
        val threshold = total - 10
        // For example, a total of 50 gives a threshold of 40: index 39 returns early, and index 40
        // goes on to the row checks.
        if (lastVisible < threshold) return
        val row = catalogRow
        if (row != null && row.hasMore && !row.isLoading) {
            onLoadMore()
        }
    }
}
