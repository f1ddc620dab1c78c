/*
 * Loads ratings for one resolved candidate, using MDBList only when the preferences mark it
 * active. It writes them into the cached recommendation at that index and leaves the other fields
 * unchanged.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.MetaPreview

internal suspend fun loadRecommendationRatingsJob(
    controller: PostPlayRecommendationController,
    source: MetaPreview,
    candidate: PostPlayRecommendationController.ResolvedCandidate,
    prefs: PostPlayRecommendationController.RatingPreferences,
    candidateIndex: Int
) {
    val ratings = controller.loadRatings(source, candidate.meta, prefs.isMdbListActive)
    controller.updateCachedRecommendation(candidateIndex) { recommendation ->
        recommendation.copy(
            ratings = ratings
        )
    }
}
