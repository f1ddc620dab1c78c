/*
 * Builds a snapshot of the player state that the post-play recommendation logic reads, from the UI
 * state, the timeline and the settings.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.data.local.PlayerSettings

/**
 * The identity's content type is trimmed and lowercased, so " Series " becomes "series", while the
 * snapshot's own contentType keeps the raw value. The contentId is read from playbackController
 * rather than from the UI state. hasVisibleError is true only for a non-blank error, and
 * isNextEpisodeReleased is null when there is no next episode.
 */
internal suspend fun PostPlayRecommendationController.buildPlaybackSnapshot(
    state: PlayerUiState,
    timeline: PlaybackTimelineState,
    settings: PlayerSettings
): PostPlayRecommendationController.PlaybackSnapshot =
    PostPlayRecommendationController.PlaybackSnapshot(
        identity = PostPlayRecommendationController.PlaybackIdentity(
            contentType = state.contentType?.trim()?.lowercase(),
            contentId = playbackController.contentId,
            currentVideoId = state.currentVideoId,
            currentSeason = state.currentSeason,
            currentEpisode = state.currentEpisode
        ),
        contentType = state.contentType,
        postPlayRecommendationsEnabled = settings.postPlayRecommendationsEnabled,
        nextEpisodeMetadataResolved = state.isNextEpisodeMetadataResolved,
        isNextEpisodeReleased = state.nextEpisode?.hasAired,
        hasVisibleError = !state.error.isNullOrBlank(),
        isRecommendationBlockingOverlayVisible = blocksPostPlayRecommendation(state),
        playbackEnded = state.playbackEnded,
        currentPosition = timeline.currentPosition,
        duration = timeline.duration
    )
