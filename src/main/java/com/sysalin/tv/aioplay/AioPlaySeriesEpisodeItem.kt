/*
 * Renders one episode row of a series list as a navigation card, taking the video at the given
 * index from the held list. The click handler is a SeriesEpisodeAction remembered per callback,
 * video, details state and series.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AioPlaySeriesEpisodeItem(
    private val items: List<AioPlayVideo>,
    private val onEpisode: (AioPlayItem) -> Unit,
    private val detailsDelegate: MutableState<AioPlayMetaDetails?>,
    private val series: AioPlayItem
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val video = items[index]
        // Label like "S01E02  Title" when season and episode are known
        val label = buildString {
            if (video.season != null && video.episode != null) {
                append("S")
                // padStart only widens, so season 3 becomes "03" while season 123 stays "123".
                append(video.season.toString().padStart(2, '0'))
                append("E")
                append(video.episode.toString().padStart(2, '0'))
                append("  ")
            }
            append(video.title)
        }
        // Rebuilding the action only when one of these inputs changes keeps the same handler
        // across recompositions.
        val onClick = remember(onEpisode, video, detailsDelegate, series) {
            SeriesEpisodeAction(onEpisode, video, series, detailsDelegate)
        }
        AioPlayNavCard(
            title = label,
            false,
            onClick = onClick
        )
    }
}
