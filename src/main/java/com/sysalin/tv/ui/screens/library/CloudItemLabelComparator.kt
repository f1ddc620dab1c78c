/*
 * Orders filter options alphabetically by label, lowercasing with the root locale so letter case
 * and device locale do not change the order.
 */
package com.sysalin.tv.ui.screens.library

import java.util.Comparator
import java.util.Locale

import kotlin.comparisons.compareValues

internal class CloudItemLabelComparator : Comparator<FilterOption> {
    override fun compare(a: FilterOption, b: FilterOption): Int = compareValues(
        a.label.lowercase(Locale.ROOT),
        b.label.lowercase(Locale.ROOT),
    )
}
