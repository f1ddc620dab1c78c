/*
 * Renders one episode card for a list index by gathering that episode's data and callbacks. The
 * season and episode numbers form a key into the progress, rating and watched maps. Without both
 * numbers, the card gets no progress, the video's own rating and the unwatched state. Focus
 * requesters are cached by video id in a map the caller owns, so a card keeps its requester across
 * recompositions. A long press writes the video into the shared options state only when episode
 * options are enabled. During focus restore, only the target card may take focus and receive the
 * completion callback.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

class EpisodesRowItemContent(
    private val items: List<Video>,
    private val episodeProgressMap: Map<Pair<Int, Int>, WatchProgress?>,
    private val episodeRatings: Map<Pair<Int, Int>, Double?>,
    private val watchedEpisodes: Set<Pair<Int, Int>>,
    private val showEpisodeOptions: Boolean,
    private val restoreEpisodeId: String?,
    private val onRestoreFocusHandled: (() -> Unit)?,
    private val blurUnwatchedEpisodes: Boolean,
    private val isOverlayOpen: Boolean,
    private val cardMetrics: EpisodeCardMetrics,
    private val upFocusRequester: FocusRequester,
    private val downFocusRequester: FocusRequester,
    private val episodeFocusRequesters: MutableMap<String, FocusRequester>,
    private val onEpisodeClick: (Video) -> Unit,
    private val optionsEpisodeState: MutableState<Video?>,
    private val onEpisodeFocused: (Video) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val video = items[index]
        val seasonNumber = video.season
        val episodeNumber = video.episode
        // For season 2, episode 5 this is Pair(2, 5). If either number is null the key is null, so
        // every lookup below falls back to its default.
        val episodeKey = remember(seasonNumber, episodeNumber) {
            if (seasonNumber != null && episodeNumber != null) seasonNumber to episodeNumber else null
        }
        val progress = remember(episodeKey, episodeProgressMap) {
            episodeKey?.let { episodeProgressMap[it] }
        }
        // A non-null map entry wins. A missing key, a missing entry or a null entry falls back to
        // video.rating.
        val communityRating = remember(episodeKey, episodeRatings, video.rating) {
            episodeKey?.let { episodeRatings[it] } ?: video.rating
        }
        val isWatched = remember(episodeKey, watchedEpisodes) {
            episodeKey != null && episodeKey in watchedEpisodes
        }

        val videoId = video.id
        // getOrPut stores the requester in the caller's map, so the caller can later move focus to
        // this card by its video id. Two items with the same id would share one requester.
        val focusRequester = remember(videoId) {
            episodeFocusRequesters.getOrPut(videoId) { FocusRequester() }
        }
        val onClick = remember(videoId, video, onEpisodeClick) {
            { onEpisodeClick(video) }
        }
        // Remember is keyed on showEpisodeOptions, so the lambda is rebuilt whenever options are
        // turned on or off. The trailing Unit makes the lambda return Unit whatever the if branch
        // does.
        val onLongPress = remember(videoId, video, showEpisodeOptions) {
            {
                if (showEpisodeOptions) {
                    optionsEpisodeState.value = video
                }
                Unit
            }
        }
        val onFocused = remember(videoId, video, onEpisodeFocused) {
            { onEpisodeFocused(video) }
        }
        // A null restore id matches no card, so no card is the target while nothing is being
        // restored.
        val isTargetEpisode = video.id == restoreEpisodeId
        // With no restore target every card may take focus; otherwise only the target
        val restoreFlag = restoreEpisodeId.isNullOrBlank() || isTargetEpisode
        // Non-target cards get null here, so only the target card can report that focus restore
        // has finished.
        val onFinalFocusRestored = remember(isTargetEpisode, onRestoreFocusHandled) {
            if (isTargetEpisode) onRestoreFocusHandled else null
        }

        EpisodeCard(
            video = video,
            progress = progress,
            communityRating = communityRating,
            isWatched = isWatched,
            blurUnwatchedEpisodes = blurUnwatchedEpisodes,
            isOverlayOpen = isOverlayOpen,
            cardMetrics = cardMetrics,
            onClick = onClick,
            onLongPress = onLongPress,
            upFocusRequester = upFocusRequester,
            downFocusRequester = downFocusRequester,
            focusRequester = focusRequester,
            hasRestoreFocus = restoreFlag,
            onFocused = onFocused,
            onFinalFocusRestored = onFinalFocusRestored
        )
    }
}
