/*
 * Click action for one episode. It builds a "series" item from the video's id and title and passes
 * it to onEpisode.
 */
package com.sysalin.tv.aioplay

import androidx.compose.runtime.MutableState

internal class SeriesEpisodeAction(
    private val onEpisode: (AioPlayItem) -> Unit,
    private val video: AioPlayVideo,
    private val series: AioPlayItem,
    private val detailsState: MutableState<AioPlayMetaDetails?>
) : () -> Unit {
    override fun invoke() {
        // The images are read from detailsState at click time, not at creation. Each image falls
        // back on its own to the series item's value when the details or that field is null.
        onEpisode(
            AioPlayItem(
                video.id,
                "series",
                video.title,
                null,
                detailsState.value?.item?.poster ?: series.poster,
                detailsState.value?.item?.background ?: series.background,
                detailsState.value?.item?.logo ?: series.logo
            )
        )
    }
}
