package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.core.stream.StreamPrefetchCache
import com.sysalin.tv.data.local.TrackPreference
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.launch

/**
 * The link that plays, kept for its video when the settings reuse the last link (the streams
 * screen opens it again); not a live channel's or a cloud file's.
 */
internal fun PlayerRuntimeController.rememberPlayingLink() {
    if (!playerSettings.streamReuseLastLinkEnabled || isLiveStream || cloudPlaybackContext != null) return
    val type = contentType ?: return
    val state = _uiState.value
    val videoId = state.currentVideoId ?: return
    val url = currentStreamUrl
    val headers = currentHeaders
    val bingeGroup = currentBingeGroup
    persistenceScope.launch { streamLinkCacheDataStore.save("$type:$videoId", url, headers, state.sourceLine, state.filename, bingeGroup) }
}

/** The binge group of the stream that plays, kept for its title: the streams screen's auto-play keeps to it next time. */
internal fun PlayerRuntimeController.rememberBingeGroup() {
    val id = contentId ?: return
    val bingeGroup = currentBingeGroup
    persistenceScope.launch { bingeGroupCacheDataStore.replace(id, bingeGroup) }
}

/**
 * With auto-play on, the next episode's streams are fetched ahead (within the eager-ready cap when
 * that row is on) and auto-play's pick of them kept, so the next episode can start from it.
 */
internal fun PlayerRuntimeController.prefetchNextEpisodeStreams(next: Video) {
    val id = contentId ?: return
    if (!StreamAutoPlayPolicy.isEffectivelyEnabled(playerSettings)) return
    val settings = playerSettings
    nextEpisodePrefetchJob?.cancel()
    nextEpisodePrefetchJob = scope.launch {
        StreamPrefetchCache.prefetch(
            streamRepository, contentType ?: "series", next.id, next.season, next.episode, "player_next",
            eager = settings.streamAutoPlayEagerReadyEnabled,
            eagerReadyCapMs = settings.eagerReadyCapMs()
        ) { prefetchSelectionSupplier.rankAndPreResolve(it, id, next.season, next.episode) }
    }
}

/**
 * The pick this player prefetched for [next] (once its prefetch is done), when it keeps to the binge
 * group as the next episode's stream must; null otherwise.
 */
internal suspend fun PlayerRuntimeController.prefetchedNextEpisodeStream(next: Video): Stream? {
    val prefetch = nextEpisodePrefetchJob ?: return null
    prefetch.join()
    val selection = StreamPrefetchCache.selections["${contentType ?: "series"}:${next.id}"] ?: return null
    return nextEpisodeStreamFor(
        streams = listOf(selection.stream.copy(url = selection.url)),
        bingeGroup = currentBingeGroup,
        preferBingeGroup = playerSettings.streamAutoPlayPreferBingeGroupForNextEpisode,
        fallbackEnabled = false
    )
}

/** The title's tracks picked before, chosen again as it plays. */
internal suspend fun PlayerRuntimeController.loadTrackPreference() {
    val id = contentId ?: return
    trackPreference = runCatching { trackPreferenceDataStore.get(id) }.getOrNull()
}

/** Keeps the audio or subtitle language picked (null: the other one's kept as it is) for the title. */
internal fun PlayerRuntimeController.rememberTrackLanguage(audio: String? = null, subtitle: String? = null) {
    val id = contentId ?: return
    if (audio == null && subtitle == null) return
    val preference = TrackPreference(audio ?: trackPreference?.audioLanguage, subtitle ?: trackPreference?.subtitleLanguage)
    trackPreference = preference
    persistenceScope.launch { trackPreferenceDataStore.save(id, preference) }
}
