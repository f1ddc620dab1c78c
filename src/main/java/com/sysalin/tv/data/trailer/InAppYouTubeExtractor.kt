package com.sysalin.tv.data.trailer

import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The system property that points the extractor at another YouTube, such as the stand-in (`-Dyoutube.baseUrl=http://127.0.0.1:8700`). */
const val YOUTUBE_BASE_URL_PROPERTY = "youtube.baseUrl"

/** The watch page URL of the YouTube video [videoId]. */
fun youtubeWatchUrl(videoId: String): String = "https://www.youtube.com/watch?v=$videoId"

/**
 * Plays YouTube videos (trailers) in the app: reads a watch page's player response (with the watch
 * config, a key kept between videos), ranks its formats and probes the best ones for the first
 * reachable, with a separate audio format when the video has no sound of its own.
 */
@Singleton
class InAppYouTubeExtractor @Inject constructor() {
    private val client by lazy { OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build() }

    /** The watch config's key, fetched once and again when an attempt asks to refresh it. */
    @Volatile private var watchConfigKey: String? = null

    private val baseUrl: String
        get() = System.getProperty(YOUTUBE_BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: "https://www.youtube.com"

    /** Container order of trailer formats: mp4 first, then webm, then any other container. */
    internal fun containerPreference(ext: String?): Int = when (ext?.trim()?.lowercase()) {
        "mp4", "m4a" -> 0
        "webm" -> 1
        else -> 2
    }

    /**
     * The formats ranked best first: default audio track, then lower priority, higher score, no
     * "n" parameter, preferred container.
     */
    internal fun rankCandidates(candidates: List<StreamCandidate>): List<StreamCandidate> =
        candidates.sortedWith(
            ThenByContainerComparator(
                ThenByHasNComparator(
                    ThenByScoreDescendingComparator(
                        ThenByPriorityComparator(DefaultAudioTrackComparator())
                    )
                ),
                this
            )
        )

    /**
     * The video of [youtubeUrl] (a watch, short or embed URL, or a bare id) as a playable source:
     * the best reachable format with sound, or the best video with the best reachable audio; null
     * when no format is reachable. A refused watch config (a stale key) throws, so that the retry
     * fetches it again ([refreshWatchConfig]).
     */
    internal suspend fun extractPlaybackSourceInternal(
        youtubeUrl: String,
        refreshWatchConfig: Boolean
    ): TrailerPlaybackSource? = withContext(Dispatchers.IO) {
        val videoId = youtubeUrl.toHttpUrlOrNull()?.let { it.queryParameter("v") ?: it.pathSegments.lastOrNull { segment -> segment.isNotBlank() } }
            ?: youtubeUrl.trim()
        val key = watchConfigKey.takeUnless { refreshWatchConfig }
            ?: JSONObject(get("$baseUrl/watch_config")).getString("key").also { watchConfigKey = it }
        val formats = JSONObject(get("$baseUrl/watch?v=$videoId&key=$key")).optJSONArray("formats")
        val withSound = mutableSetOf<String>()
        val videos = mutableListOf<StreamCandidate>()
        val audios = mutableListOf<StreamCandidate>()
        for (index in 0 until (formats?.length() ?: 0)) {
            val format = formats!!.getJSONObject(index)
            val url = format.getString("url")
            val height = format.optInt("height")
            val hasAudio = format.optBoolean("hasAudio")
            val candidate = StreamCandidate(
                url = url,
                ext = format.optString("container"),
                isDefaultAudioTrack = format.optBoolean("defaultAudioTrack", true),
                hasN = url.toHttpUrlOrNull()?.queryParameter("n") != null,
                // Formats with their own sound come before video-only ones; video by height, audio by bitrate.
                priority = if (hasAudio) 0 else 1,
                score = if (height > 0) height else format.optInt("bitrate")
            )
            if (hasAudio) withSound += url
            if (height > 0) videos += candidate else if (hasAudio) audios += candidate
        }
        val videoUrl = firstReachableUrl(rankCandidates(videos).map { it.url }) ?: return@withContext null
        val audioUrl = if (videoUrl in withSound) null else firstReachableUrl(rankCandidates(audios).map { it.url })
        TrailerPlaybackSource(videoUrl = videoUrl, audioUrl = audioUrl)
    }

    private fun get(url: String): String = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${summarizeUrl(url)}")
        response.body.string()
    }

    /**
     * Probes [urls] (ranked best first) at once; the best one that answers wins as soon as every
     * better one has failed. Null when none answers.
     */
    private suspend fun firstReachableUrl(urls: List<String>): String? = coroutineScope {
        val reachable = CompletableDeferred<String?>()
        val answers = arrayOfNulls<Boolean>(urls.size)
        val calls = urls.map { client.newCall(Request.Builder().url(it).header("Range", "bytes=0-1").build()) }
        val jobs = calls.mapIndexed { index, call ->
            launch {
                val ok = runCatching {
                    call.execute().use { it.isSuccessful }
                }.getOrDefault(false)
                synchronized(answers) {
                    answers[index] = ok
                    val best = answers.indexOfFirst { it != false }
                    if (best >= 0 && answers[best] == true) reachable.complete(urls[best])
                }
            }
        }
        launch {
            awaitProbeJobs(jobs)
            reachable.complete(null)
        }
        awaitReachableUrl(reachable).also {
            coroutineContext.cancelChildren()
            calls.forEach { it.cancel() }
        }
    }
}

/** The URL without its query, for logs. */
internal fun summarizeUrl(url: String?): String =
    url?.substringBefore('?')?.take(80).orEmpty()
