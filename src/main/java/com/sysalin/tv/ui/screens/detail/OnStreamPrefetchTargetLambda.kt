/*
 * Holds one prefetch target's ids and ranks the add-on streams fetched for it through the view
 * model's selection supplier. The view model passes it as the ranking step of
 * StreamPrefetchCache.prefetch.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.player.PrefetchedSelection
import com.sysalin.tv.domain.model.AddonStreams

internal class OnStreamPrefetchTargetLambda(
    private val viewModel: MetaDetailsViewModel,
    private val contentId: String,
    private val season: Int?,
    private val episode: Int?,
    private val source: String?,
    private val key: String?
) {
    suspend operator fun invoke(streamAddons: List<AddonStreams>): PrefetchedSelection? {
        // Episode-focus prefetches are ranked without the hero source key.
        val heroSource = if (source != "episode_focus") key else null
        return viewModel.prefetchSelectionSupplier.rankAndPreResolve(
            streamAddons,
            contentId,
            season,
            episode,
            heroSourceKey = heroSource
        )
    }
}
