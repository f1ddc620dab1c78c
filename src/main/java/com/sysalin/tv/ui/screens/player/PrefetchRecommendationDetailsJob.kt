/*
 * Waits for the candidate at an index to resolve, caches its recommendation, then loads its
 * details. If resolution gives null, nothing is cached or loaded.
 */
package com.sysalin.tv.ui.screens.player

internal suspend fun prefetchRecommendationDetailsJob(
    controller: PostPlayRecommendationController,
    candidateIndex: Int,
    prefs: PostPlayRecommendationController.RatingPreferences
) {
    val candidate = controller.awaitCandidateResolution(candidateIndex) ?: return
    controller.cacheRecommendation(
        candidateIndex,
        candidate,
        prefs
    )
    controller.loadRecommendationDetails(
        candidateIndex,
        candidate,
        prefs
    )
}
