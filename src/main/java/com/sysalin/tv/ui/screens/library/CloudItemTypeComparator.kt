/*
 * Orders filter options by the declaration order of the CloudLibraryItemType constant each key
 * names; valueOf throws IllegalArgumentException for a key naming no constant.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.cloud.CloudLibraryItemType

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class CloudItemTypeComparator : Comparator<FilterOption> {
    override fun compare(a: FilterOption, b: FilterOption): Int = compareValues(
        CloudLibraryItemType.valueOf(a.key).ordinal,
        CloudLibraryItemType.valueOf(b.key).ordinal,
    )
}
