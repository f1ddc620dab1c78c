/*
 * Returns a lazy-list item renderer that shows each preset TMDB source as a picker card titled by
 * the preset, with a subtitle derived from its source.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sysalin.tv.domain.model.CollectionSource

// Lazy list item content for a preset TMDB source.
@Composable
internal fun TmdbPresetItemContent(
    items: List<TmdbPresetSource>,
    onAddSource: (CollectionSource) -> Unit
): @Composable LazyItemScope.(Int) -> Unit {
    // The index is used directly on items, so the caller must keep it within items' bounds.
    return { index ->
        val preset = items[index]
        val subtitle = tmdbSourceSubtitle(preset.source)
        // The click action is remembered per preset and callback, so recomposition reuses it until
        // either changes.
        TmdbPickerCard(
            title = preset.title,
            subtitle = subtitle,
            onClick = remember(preset, onAddSource) { TmdbPresetAddAction(onAddSource, preset) }
        )
    }
}
