/*
 * Turns a presentation input into the published modern home presentation, building it on
 * Dispatchers.Default. When nothing is shown yet and enough catalog rows have items, a reduced
 * warm-start presentation is published before the full one.
 */
package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.handleModernHomePresentationInput(
    input: ModernHomePresentationInput
) {
    if (_modernHomePresentation.value.rows.list.isEmpty()) {
        val readyCatalogRows = input.catalogRows.count { it.items.isNotEmpty() }
        val continueWatchingRows = if (input.continueWatchingItems.isNotEmpty()) 1 else 0
        // Continue watching takes one slot, so with it more than 2 ready rows trigger warm start;
        // without it, more than 3.
        val warmStartLimit = if (continueWatchingRows > 0) 2 else 3
        // While nothing is shown yet, publish a reduced presentation first
        if (readyCatalogRows > warmStartLimit) {
            val warm = withContext(Dispatchers.Default) {
                warmStartModernHomePresentation(input, warmStartLimit)
            }
            if (_modernHomePresentation.value != warm) {
                _modernHomePresentation.value = warm
            }
        }
    }
    val presentation = withContext(Dispatchers.Default) {
        modernHomePresentationFor(input)
    }
    if (_modernHomePresentation.value != presentation) {
        _modernHomePresentation.value = presentation
    }
}
