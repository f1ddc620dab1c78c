package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.streams.StreamBadgeSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.components.SourceChipStatus

/**
 * The streams screen: the add-ons' stream groups in the installed order, all their streams, and
 * the ones the add-on filter ([selectedAddonFilter], null for all) lets through. Each stream
 * add-on has a chip, loading until it answers and an error when it gave nothing.
 */
data class StreamScreenUiState(
    val isLoading: Boolean = true,
    val addonStreams: List<AddonStreams> = emptyList(),
    val allStreams: List<Stream> = emptyList(),
    val filteredStreams: List<Stream> = emptyList(),
    val selectedAddonFilter: String? = null,
    val orderedAddonNames: List<String> = emptyList(),
    val addonChipStatuses: Map<String, SourceChipStatus> = emptyMap(),
    val error: String? = null,
    /** The direct auto-play's status line and progress (0..1), shown while it prepares a stream. */
    val directAutoPlayMessage: String? = null,
    val directAutoPlayProgress: Float? = null,
    /** The stream auto-play picked, for the screen to open once; cleared when consumed. */
    val autoSelectStream: Stream? = null,
    /** The direct auto-play (a launch to play at once) waits for a stream, its overlay over the list, and its pick. */
    val isDirectAutoPlayPending: Boolean = false,
    val showDirectAutoPlayOverlay: Boolean = false,
    val autoPlayStream: Stream? = null,
    /** How the cards show their badges. */
    val badgeSettings: StreamBadgeSettings = StreamBadgeSettings(),
    /** The title with the artwork its meta filled in; null while the route's own stands. */
    val contentInfo: StreamContentInfo? = null
)

/** What the user does on the streams screen. */
sealed interface StreamScreenEvent {
    /** Shows only the streams of the add-on named [addonName], or all of them for null. */
    data class OnAddonFilterSelected(val addonName: String?) : StreamScreenEvent

    /** Asks the add-ons again. */
    data object OnRefresh : StreamScreenEvent

    /** The auto-play pick was opened: auto-play is done for this screen. */
    data object OnAutoPlayConsumed : StreamScreenEvent
}

/** A stream ready for the player: the URL to open and the headers to send with it. */
data class StreamPlaybackInfo(
    val url: String,
    val headers: Map<String, String>,
    val stream: Stream
)

/** The streams of [addonName]'s add-on, or all of [streams] when no add-on is chosen. */
internal fun streamsForAddonFilter(streams: List<Stream>, addonName: String?): List<Stream> =
    addonName?.let { addon -> streams.filter { it.addonName == addon } } ?: streams

/**
 * The title the streams are for, as the route names it: what the screen's header shows and the
 * player is told.
 */
data class StreamContentInfo(
    val videoId: String,
    val contentType: String,
    val title: String,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val year: String?,
    val contentId: String,
    val isSeries: Boolean
)
