package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.core.streams.StreamBadgePlacement
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.repository.SkipInterval
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.components.SourceChipStatus

/** The player panels that take the D-pad while open. */
enum class PlayerPanel {
    AUDIO,
    SUBTITLES,
    SPEED,
    SOURCES,
    EPISODES,
    STATS,
    SUBTITLE_STYLE
}

/** One audio or text track of the playing stream; [index] counts tracks of its kind from 0. */
data class PlayerTrack(
    val index: Int,
    val label: String,
    val language: String?,
    val isSelected: Boolean
)

/** One add-on's chip in a source list, with the state of its answer. */
data class SourceChipItem(
    val name: String,
    val status: SourceChipStatus
)

/** The episode after the one playing, and whether it has been released. */
data class NextEpisodeInfo(
    val video: Video,
    val hasAired: Boolean
)

/** Everything the player screen shows. */
data class PlayerUiState(
    // What plays
    val title: String = "",
    val contentType: String? = null,
    val currentVideoId: String? = null,
    val currentSeason: Int? = null,
    val currentEpisode: Int? = null,
    val currentEpisodeTitle: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val sourceLine: String? = null,
    val filename: String? = null,

    // Playback
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val isSeekBuffering: Boolean = false,
    val playbackEnded: Boolean = false,
    val playbackSpeed: Float = 1f,
    val pendingSeekPosition: Long? = null,
    val error: String? = null,
    val errorRecoveryMessage: String? = null,

    // Frame-rate matching: the video's rate (as measured and as the standard rate it stands for)
    val frameRateMatchingMode: FrameRateMatchingMode = FrameRateMatchingMode.OFF,
    val detectedFrameRate: Float = 0f,
    val detectedFrameRateRaw: Float = 0f,
    val detectedFrameRateSource: FrameRateSource? = null,
    val isDetectingFrameRate: Boolean = false,
    val aspectMode: AspectMode = AspectMode.FIT,

    // Overlays
    val showControls: Boolean = false,
    val showPauseOverlay: Boolean = false,
    val loadingOverlayEnabled: Boolean = true,
    val showLoadingOverlay: Boolean = true,
    val loadingMessage: String? = null,
    val loadingProgress: Float? = null,
    val isLoading: Boolean = true,
    val loadingStartedAtMs: Long = 0L,
    val isRefreshingOverlay: Boolean = false,
    val activePanel: PlayerPanel? = null,
    /** The time of day beside the controls (the Playback setting "Clock in the player"). */
    val osdClockEnabled: Boolean = false,

    // Seek preview on the progress bar
    val previewThumbPositionMs: Long? = null,
    val seekPreviewOffsetMs: Long = 0L,

    // Tracks
    val audioTracks: List<PlayerTrack> = emptyList(),
    val subtitleTracks: List<PlayerTrack> = emptyList(),
    val addonSubtitles: List<Subtitle> = emptyList(),
    val selectedAddonSubtitle: Subtitle? = null,
    val isAudioControlAvailable: Boolean = true,
    /** How much later than the picture the audio is heard (the audio panel's delay). */
    val audioDelayMs: Long = 0L,
    // How subtitles look (the subtitle settings) and when they show against the stream
    val subtitleStyle: SubtitleStyleSettings = SubtitleStyleSettings(),
    val useLibass: Boolean = false,
    val subtitleDelayMs: Long = 0L,
    /** The lines of the add-on subtitle shown, for the sync list of the timing dialog. */
    val subtitleSyncCues: List<SubtitleSyncCue> = emptyList(),

    /** How the last playback issue report went (sent with its id, or not sent); null before one. */
    val issueReportMessage: String? = null,

    // Parental guide shown as playback starts
    val parentalWarnings: List<ParentalWarning> = emptyList(),
    val showParentalGuide: Boolean = false,

    // Skip segments
    val skipIntervals: List<SkipInterval> = emptyList(),
    val activeSkipInterval: SkipInterval? = null,

    // Next episode and post-play
    val nextEpisode: NextEpisodeInfo? = null,
    val isNextEpisodeMetadataResolved: Boolean = false,
    val showNextEpisodePrompt: Boolean = false,
    val nextEpisodeCountdownSeconds: Int? = null,
    val isNextEpisodeLoading: Boolean = false,
    val showStillWatchingPrompt: Boolean = false,
    val postPlayDismissedForCurrentEpisode: Boolean = false,
    /** Playback ended with nothing to follow: the screen closes. */
    val exitRequested: Boolean = false,

    // Sources panel
    val sourceAllStreams: List<Stream> = emptyList(),
    val sourceStreams: List<Stream> = emptyList(),
    val sourceAvailableAddons: List<String> = emptyList(),
    val sourceChips: List<SourceChipItem> = emptyList(),
    val sourceSelectedAddonFilter: String? = null,
    val sourceError: String? = null,
    val isActivePlaybackLoading: Boolean = false,
    // How the stream cards of the sources and episodes panels show their badges (as the stream screen)
    val showFileSizeBadges: Boolean = true,
    val showAddonLogo: Boolean = true,
    val streamBadgePlacement: StreamBadgePlacement = StreamBadgePlacement.BOTTOM,

    // Episodes panel
    val episodes: List<Video> = emptyList(),
    val episodeStreams: List<Stream> = emptyList(),
    val filteredEpisodeStreams: List<Stream> = emptyList(),
    val episodeAddonNames: List<String> = emptyList(),
    val episodeSourceChips: List<SourceChipItem> = emptyList(),
    val selectedEpisode: Video? = null,
    val episodeSelectedAddonFilter: String? = null,
    val episodeStreamsError: String? = null,
    val isEpisodeStreamsLoading: Boolean = false,
    val episodeWatchProgress: Map<Pair<Int, Int>, WatchProgress> = emptyMap(),
    val episodeWatchedSet: Set<Pair<Int, Int>> = emptySet(),
    val blurUnwatchedEpisodes: Boolean = false
)

/** The playing position and the stream's length, in milliseconds (0 while unknown). */
data class PlaybackTimelineState(
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val bufferedPosition: Long = 0L
)
