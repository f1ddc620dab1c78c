/*
 * Finds a trailer for the recommendation at one candidate index and stores its video and audio
 * URLs in the cache. The job then clears the trailer spinner and re-evaluates, but only if that
 * index is still the one on screen.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.MetaPreview
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun loadRecommendationTrailerJob(
    controller: PostPlayRecommendationController,
    candidateIndex: Int,
    source: MetaPreview,
    candidate: PostPlayRecommendationController.ResolvedCandidate
) {
    // Nothing happens when trailer playback is off or no recommendation is cached yet at this
    // index.
    if (!controller.postPlayTrailerPlaybackEnabled) return
    val recommendation = controller.recommendationCache[candidateIndex] ?: return
    val trailerSource = try {
        // The lookup is capped at 15 seconds; a timeout or an ordinary exception leaves both URLs
        // null, while cancellation is rethrown so the job still stops.
        withTimeoutOrNull(15_000L) {
            loadRecommendationTrailerSource(controller, source, candidate, recommendation)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        null
    }

    controller.updateCachedRecommendation(candidateIndex) { current ->
        current.copy(
            trailerVideoUrl = trailerSource?.videoUrl,
            trailerAudioUrl = trailerSource?.audioUrl
        )
    }
    controller._uiState.update { state ->
        if (state.recommendationIndex == candidateIndex) {
            state.copy(isTrailerLoading = false)
        } else {
            state
        }
    }
    // Rerunning evaluate on the last snapshot lets the visible recommendation pick up the new
    // trailer.
    if (controller._uiState.value.recommendationIndex == candidateIndex) {
        controller.lastSnapshot?.let { controller.evaluate(it) }
    }
}
