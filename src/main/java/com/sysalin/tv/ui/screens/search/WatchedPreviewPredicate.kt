/*
 * Tells whether a preview was watched, checking the series ids when its API type is "series" or
 * "tv" in any letter case, and the movie ids otherwise.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.MetaPreview

internal class WatchedPreviewPredicate(
        private val watchedSeriesIds: State<Set<String>>,
        private val watchedMovieIds: State<Set<String>>
    ) : (MetaPreview) -> Boolean {
    override fun invoke(item: MetaPreview): Boolean {
        val watchedIds = if (item.apiType.equals("series", ignoreCase = true) || item.apiType.equals("tv", ignoreCase = true)) watchedSeriesIds.value else watchedMovieIds.value
        return item.id in watchedIds
    }
}
