package com.sysalin.tv.core.player

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackContext
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackResult
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.WatchProgress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackProgressStore
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore
import com.sysalin.tv.core.cloud.CloudLibraryRepository
import com.sysalin.tv.core.tracking.TrackingScrobbleCoordinator
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.repository.SkipIntroRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.player.resumePositionFor
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/**
 * What an external playback is of: the title and, for a series, the episode (its video id, season
 * and episode), for the resume point and the skip segments handed to the player app.
 */
data class ExternalPlaybackMetadata(
    val contentId: String,
    val contentType: String,
    val videoId: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val title: String? = null
)

/** A subtitle handed to an external player: its file and the name (language) it shows under. */
data class SubtitleInput(
    val url: String,
    val name: String
)

/** The episode to open after an external playback ended, as the app navigates to its streams. */
data class AutoPlayNextEpisode(
    val contentId: String,
    val contentType: String,
    val contentName: String,
    val nextVideoId: String,
    val nextSeason: Int,
    val nextEpisode: Int,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val year: String? = null
)

/**
 * Plays streams in an external player app: the intent carries the resume position, the request
 * headers, subtitles and the skip segments. It also carries the auto-next hand-over to the app's
 * navigation (one navigation per next episode) and the status line of the auto-next overlay.
 */
@Singleton
class ExternalPlaybackTracker @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val watchProgressRepository: WatchProgressRepository,
    private val trackingScrobbleCoordinator: TrackingScrobbleCoordinator,
    private val metaRepository: MetaRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    internal val skipIntroRepository: SkipIntroRepository,
    internal val cloudLibraryRepository: CloudLibraryRepository,
    private val cloudPlaybackProgressStore: CloudLibraryPlaybackProgressStore,
    private val cloudPlaybackSessionStore: CloudLibraryPlaybackSessionStore,
) {
    private val _autoPlayNext = MutableSharedFlow<AutoPlayNextEpisode>(extraBufferCapacity = 1)

    /** The next episodes to open after external playbacks that reached their end, as the player app reported it. */
    val autoPlayNext: SharedFlow<AutoPlayNextEpisode> = _autoPlayNext.asSharedFlow()

    /** Handles the player app's result on the main thread, where the navigation it leads to runs. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The playback handed to a player app last, until the app returns. */
    @Volatile
    private var launched: Pair<String, ExternalPlaybackMetadata>? = null

    /** The next episode of the playback launched last, looked up while it plays. */
    @Volatile
    private var nextEpisodeSnapshot: AutoPlayNextEpisode? = null
    private var prefetchJob: Job? = null
    private val resultKeys = AtomicInteger()

    private var lastClaimedNextVideoId: String? = null

    private val _autoNextOverlayStatus = MutableStateFlow<Pair<String?, Float?>>(null to null)

    /** The auto-next overlay's message and progress (0..1), each null when there is none. */
    val autoNextOverlayStatus: StateFlow<Pair<String?, Float?>> = _autoNextOverlayStatus.asStateFlow()

    /** True the first time [episode] asks to be navigated to since the last launch; repeats of it are dropped. */
    @Synchronized
    fun claimAutoPlayNextNavigation(episode: AutoPlayNextEpisode): Boolean {
        if (lastClaimedNextVideoId == episode.nextVideoId) return false
        lastClaimedNextVideoId = episode.nextVideoId
        return true
    }

    fun updateAutoNextOverlayStatus(message: String?, progress: Float?) {
        _autoNextOverlayStatus.value = message to progress?.coerceIn(0f, 1f)
    }

    /**
     * Opens [url] in an external player: from the start, from [startPositionMs], or from the saved
     * progress; with the skip segments when the settings send them. False when no app plays it.
     */
    suspend fun launchPlayer(
        context: Context,
        url: String,
        title: String,
        headers: Map<String, String>,
        metadata: ExternalPlaybackMetadata,
        startFromBeginning: Boolean = false,
        startPositionMs: Long = 0L,
        subtitles: List<SubtitleInput> = emptyList()
    ): Boolean {
        val settings = playerSettingsDataStore.playerSettings.first()
        val position = resolveStartPosition(startFromBeginning, startPositionMs, metadata)
        val skipSegmentsJson = if (settings.externalPlayerSendSkipSegments) awaitSkipSegmentsJson(metadata) else ""
        val forwardedSubtitles = if (settings.externalPlayerForwardSubtitles) subtitles else emptyList()
        launched = url to metadata
        maybeTriggerAutoNextEpisodePrefetch(metadata)
        return launchPlayerLaunched(url, title, headers, position, startFromBeginning, forwardedSubtitles, skipSegmentsJson, context)
    }

    /** Looks the next episode of [metadata] up while the player app plays it (nothing for a film). */
    private fun maybeTriggerAutoNextEpisodePrefetch(metadata: ExternalPlaybackMetadata) {
        prefetchJob?.cancel()
        nextEpisodeSnapshot = null
        synchronized(this) { lastClaimedNextVideoId = null }
        if (metadata.season == null || metadata.episode == null) return
        prefetchJob = scope.launch { nextEpisodeSnapshot = resolveNextEpisodeSnapshot(metadata) }
    }

    /** The episode after [metadata]'s in its title's videos (in season and episode order), or null. */
    private suspend fun resolveNextEpisodeSnapshot(metadata: ExternalPlaybackMetadata): AutoPlayNextEpisode? {
        val meta = (metaRepository.getMetaFromAllAddons(metadata.contentType, metadata.contentId)
            .first(::isNextEpisodeMetaSettled) as? NetworkResult.Success)?.data ?: return null
        val episodes = meta.videos.filter { it.season != null && it.episode != null && it.season > 0 }
            .sortedWith(compareBy({ it.season }, { it.episode }))
        val index = episodes.indexOfFirst { it.season == metadata.season && it.episode == metadata.episode }
        val next = episodes.getOrNull(index + 1)?.takeIf { index >= 0 } ?: return null
        return AutoPlayNextEpisode(
            contentId = metadata.contentId,
            contentType = metadata.contentType,
            contentName = meta.name,
            nextVideoId = next.id,
            nextSeason = next.season!!,
            nextEpisode = next.episode!!,
            poster = meta.poster,
            backdrop = meta.background,
            logo = meta.logo,
            year = meta.releaseInfo
        )
    }

    /** The title's running time in ms from its meta ("45 min"), for a player app that reports no duration. */
    private suspend fun fetchRuntimeMsFromMeta(metadata: ExternalPlaybackMetadata): Long? {
        val meta = (metaRepository.getMetaFromAllAddons(metadata.contentType, metadata.contentId)
            .first(::isMetaFetchSettled) as? NetworkResult.Success)?.data
        return meta?.runtime?.let { Regex("\\d+").find(it)?.value?.toLongOrNull() }?.times(60_000L)
    }

    /**
     * The player app returned with its result ([data]: "position" and "duration" in ms, "end_by"):
     * the progress is kept; a playback that reached its end goes on to the next cloud file, or to
     * the next episode when the settings auto-play it.
     */
    internal suspend fun onPlayerResult(data: Intent?, context: Context) {
        val (url, metadata) = launched ?: return
        launched = null
        val position = data?.getIntExtra("position", -1)?.toLong() ?: -1L
        val duration = data?.getIntExtra("duration", -1)?.toLong()?.takeIf { it > 0 } ?: fetchRuntimeMsFromMeta(metadata) ?: -1L
        val finished = data?.getStringExtra("end_by") == "playback_completion" || (duration > 0 && position >= duration * 95 / 100)
        cloudPlaybackSessionStore.contextFor(url)?.let { cloud ->
            cloudPlaybackProgressStore.save(cloud.item.fileKey(cloud.file), position.coerceAtLeast(0L), finished)
            if (finished) maybeTriggerCloudAutoNext(cloud, context)
            return
        }
        if (position > 0 && duration > 0) {
            // The player app's stop goes to the connected tracking services (watched far enough, a play).
            trackingScrobbleCoordinator.scrobble(
                TrackingScrobbleAction.STOP,
                TrackingScrobbleItem(
                    TrackingMediaReference(metadata.contentId, metadata.contentType, metadata.season, metadata.episode),
                    (position * 100f / duration).coerceIn(0f, 100f)
                )
            )
            watchProgressRepository.saveProgress(
                WatchProgress(
                    contentId = metadata.contentId,
                    contentType = metadata.contentType,
                    videoId = metadata.videoId ?: metadata.contentId,
                    position = position,
                    duration = duration,
                    lastWatched = System.currentTimeMillis(),
                    name = metadata.title.orEmpty(),
                    season = metadata.season,
                    episode = metadata.episode
                )
            )
        }
        if (!finished || !playerSettingsDataStore.playerSettings.first().streamAutoPlayNextEpisodeEnabled) return
        prefetchJob?.let { awaitPrefetch(it) }
        nextEpisodeSnapshot?.let { _autoPlayNext.emit(it) }
    }

    /** The cloud item's next file, resolved and handed to the player app as the last one was. */
    private suspend fun maybeTriggerCloudAutoNext(cloud: CloudLibraryPlaybackContext, context: Context) {
        val nextFile = cloud.nextFile ?: return
        val next = resolveCloudPlayback(cloud, nextFile) as? CloudLibraryPlaybackResult.Success ?: return
        cloudPlaybackSessionStore.start(next.info)
        val metadata = ExternalPlaybackMetadata(contentId = next.info.item.stableKey, contentType = "movie", title = next.info.title)
        launchPlayer(context, next.info.url, next.info.title, emptyMap(), metadata, startPositionMs = cloudPlaybackProgressStore.position(cloud.item.fileKey(nextFile)))
    }

    /** The saved position to resume [metadata] from, or 0. */
    internal suspend fun getResumePosition(metadata: ExternalPlaybackMetadata): Long {
        val season = metadata.season
        val episode = metadata.episode
        val progress = runCatching {
            if (season != null && episode != null) {
                watchProgressRepository.getEpisodeProgress(metadata.contentId, season, episode).first()
            } else {
                watchProgressRepository.getProgress(metadata.contentId).first()
            }
        }.getOrNull()
        return resumePositionFor(progress, startFromBeginning = false) ?: 0L
    }

    /** The skip segments of [metadata] as a JSON array of {start, end, type} in seconds; "" without any. */
    internal suspend fun resolveSkipSegmentsJson(metadata: ExternalPlaybackMetadata): String {
        val effectiveId = metadata.videoId ?: metadata.contentId
        val intervals = runCatching { resolveSkipIntervals(effectiveId, metadata) }.getOrNull().orEmpty()
        if (intervals.isEmpty()) return ""
        val array = JSONArray()
        intervals.forEach { interval ->
            array.put(
                JSONObject()
                    .put("start", interval.startTimeMs / 1000.0)
                    .put("end", interval.endTimeMs / 1000.0)
                    .put("type", interval.type)
            )
        }
        return array.toString()
    }

    /**
     * Starts the player app with the stream: position (ms), title, headers as alternating
     * name/value pairs, subtitles and skip segments as the common player apps read them.
     */
    internal fun doLaunch(
        url: String,
        title: String,
        headers: Map<String, String>,
        position: Long,
        startFromBeginning: Boolean,
        subtitles: List<SubtitleInput>,
        skipSegmentsJson: String,
        context: Context
    ): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            putExtra("title", title)
            putExtra("return_result", true)
            if (!startFromBeginning && position > 0L) putExtra("position", position.toInt())
            if (headers.isNotEmpty()) {
                putExtra("headers", headers.flatMap { (name, value) -> listOf(name, value) }.toTypedArray())
            }
            if (subtitles.isNotEmpty()) {
                putExtra("subs", subtitles.map { Uri.parse(it.url) }.toTypedArray())
                putExtra("subs.name", subtitles.map { it.name }.toTypedArray())
            }
            if (skipSegmentsJson.isNotEmpty()) putExtra("skip_segments", skipSegmentsJson)
            if (context === appContext) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // From the app's own screen the player app's result comes back to it; otherwise none does.
        val activity = context as? ComponentActivity
        return try {
            if (activity != null) {
                lateinit var launcher: ActivityResultLauncher<Intent>
                launcher = activity.activityResultRegistry.register(
                    "external_player_${resultKeys.incrementAndGet()}", ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    launcher.unregister()
                    scope.launch { onPlayerResult(result.data, activity) }
                }
                try {
                    launcher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    launcher.unregister()
                    throw e
                }
            } else {
                context.startActivity(intent)
            }
            true
        } catch (e: ActivityNotFoundException) {
            Log.w("ExternalPlayback", "No app plays ${intent.type}: ${e.message}")
            false
        }
    }
}
