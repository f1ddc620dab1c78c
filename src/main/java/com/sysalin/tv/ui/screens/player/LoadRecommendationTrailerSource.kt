/*
 * Resolves a trailer for a recommendation. Trailer metadata is loaded first, and an add-on trailer
 * is tried with the title and release info. The general trailer service is asked only when that
 * returns null, using title, release, TMDB id and content type.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.domain.model.MetaPreview

internal suspend fun loadRecommendationTrailerSource(
    controller: PostPlayRecommendationController,
    source: MetaPreview,
    candidate: PostPlayRecommendationController.ResolvedCandidate,
    recommendation: PostPlayRecommendation
): TrailerPlaybackSource? {
    val meta = controller.loadTrailerMetadata(source, candidate.meta)
    return controller.resolveAddonTrailerSource(
        source,
        meta,
        recommendation.title,
        recommendation.releaseInfo
    ) ?: controller.trailerService.getTrailerPlaybackSource(
        recommendation.title,
        recommendation.releaseInfo,
        recommendation.tmdbId,
        recommendation.contentType,
        true
    )
}
