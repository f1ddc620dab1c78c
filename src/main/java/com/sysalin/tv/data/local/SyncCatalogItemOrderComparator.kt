/*
 * Sorts SyncCatalogItem values in ascending order.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.core.sync.SyncCatalogItem

internal class SyncCatalogItemOrderComparator : Comparator<SyncCatalogItem> {
    /**
     * Items with equal order compare as 0, so a stable sort keeps their input order.
     */
    override fun compare(a: SyncCatalogItem, b: SyncCatalogItem): Int = compareValues(a.order, b.order)
}
