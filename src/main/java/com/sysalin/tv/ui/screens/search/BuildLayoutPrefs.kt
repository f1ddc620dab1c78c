/*
 * Packs the five poster layout settings into a LayoutPrefs, which applyLayoutPrefs later copies
 * field by field into the UI state.
 */
package com.sysalin.tv.ui.screens.search

internal fun buildLayoutPrefs(
    widthDp: Int,
    labelsEnabled: Boolean,
    addonNameEnabled: Boolean,
    heightDp: Int,
    cornerRadiusDp: Int,
) = SearchViewModel.LayoutPrefs(
    widthDp = widthDp,
    labelsEnabled = labelsEnabled,
    addonNameEnabled = addonNameEnabled,
    heightDp = heightDp,
    cornerRadiusDp = cornerRadiusDp,
)
