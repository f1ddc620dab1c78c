/*
 * Gathers skip segments for a video from the skip providers that the player settings enable.
 * getSkipIntervals reads the settings and credentials and normalizes the id and the series flag.
 * It then calls fetchSkipIntervalsFromSources, either once for all sources or source by source
 * until one gives segments. Finally it drops segments whose end is not after their start and sorts
 * the rest by start. fetchFromIntroDb is the only provider method here that makes a request: a GET
 * on the segments endpoint through the injected OkHttpClient, parsed with a Moshi adapter.
 */
package com.sysalin.tv.data.repository

import com.squareup.moshi.Moshi
import com.sysalin.tv.BuildConfig
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.SkipProviderCredentialsStore
import com.sysalin.tv.data.local.SkipSource
import com.sysalin.tv.data.local.SkipSourcePolicy
import com.sysalin.tv.data.remote.api.IntroDbSegment
import com.sysalin.tv.data.remote.api.IntroDbSegmentsResponseJsonAdapter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class SkipIntroRepository @Inject constructor(
    private val playerSettingsDataStore: PlayerSettingsDataStore,
    private val credentialsStore: SkipProviderCredentialsStore,
    private val httpClient: OkHttpClient,
) {
    /**
     * IntroDB's server: the system property `introdb.baseUrl` (e.g. the local stand-in), else the
     * one the build names.
     */
    private val introDbBaseUrl: String
        get() = System.getProperty("introdb.baseUrl")?.trim()?.takeIf { it.isNotEmpty() } ?: BuildConfig.INTRODB_API_URL

    /** IntroDB is asked only when its server is named. */
    internal val introDbConfigured: Boolean get() = introDbBaseUrl.isNotBlank()

    /**
     * The skip segments of a video from the enabled providers (all of them, or the first with
     * segments, as the skip source policy says), ordered by start. Nothing when skip intro is off,
     * and nothing from a provider without its server or key. [imdbId] is used only
     * when it is an IMDb id ("tt…"); [season]/[episode] 0 mean a movie unless [contentType] says
     * series.
     */
    suspend fun getSkipIntervals(
        imdbId: String,
        season: Int,
        episode: Int,
        contentTitle: String? = null,
        contentType: String? = null,
        durationMs: Long? = null,
        release: String? = null,
        tmdbId: Int? = null
    ): List<SkipInterval> {
        val settings = playerSettingsDataStore.playerSettings.first()
        if (!settings.skipIntroEnabled) return emptyList()
        // Sorted by enum ordinal, which sets the order FIRST_WITH_SEGMENTS tries them in, whatever
        // order the settings hold.
        val sources = settings.enabledSkipSources.sortedBy { it.ordinal }
        if (sources.isEmpty()) return emptyList()
        // Everything from the first colon on is cut, so "tt123:1:2" gives "tt123". An id not
        // starting with "tt", such as "12345", gives null.
        val normalizedId = imdbId.trim().substringBefore(':').takeIf { it.startsWith("tt") }
        // An explicit contentType wins: "Series" counts as a series, and "movie" does not even
        // with season 2, episode 3. Without a contentType, both numbers must be above 0.
        val isSeries = contentType?.equals("series", ignoreCase = true) ?: (season > 0 && episode > 0)
        // Credentials are read again on each call, so FIRST_WITH_SEGMENTS reads them once per
        // source it tries. A duration of 0 or less goes as null. The release keeps its first four
        // characters only if they are all digits: "2019-05-01" gives "2019" and "TBA" gives null.
        val fetch: suspend (List<SkipSource>) -> List<SkipInterval> = { asked ->
            fetchSkipIntervalsFromSources(
                sources = asked,
                normalizedId = normalizedId,
                season = season,
                episode = episode,
                isSeries = isSeries,
                durationMs = durationMs?.takeIf { it > 0L },
                tmdbId = tmdbId,
                tvdbId = null,
                anilistId = null,
                credentials = credentialsStore.credentials.first(),
                title = contentTitle,
                releaseYear = release?.take(4)?.takeIf { year -> year.all { it.isDigit() } }
            ).filter { it.endTimeMs > it.startTimeMs }
        }
        val intervals = when (settings.skipSourcePolicy) {
            SkipSourcePolicy.ALL_SOURCES -> fetch(sources)
            // Sources are asked one at a time, and the first non-empty filtered result wins. With
            // A empty and B giving two segments, C is never asked; if all are empty, the result is
            // an empty list.
            SkipSourcePolicy.FIRST_WITH_SEGMENTS ->
                sources.firstNotNullOfOrNull { source -> fetch(listOf(source)).takeIf { it.isNotEmpty() } }.orEmpty()
        }
        return intervals.sortedBy { it.startTimeMs }
    }

    /**
     * Runs on the IO dispatcher because execute blocks the thread until the reply arrives.
     */
    internal suspend fun fetchFromIntroDb(
        normalizedId: String,
        season: Int,
        episode: Int,
        introDbApiKey: String
    ): List<SkipInterval> = withContext(Dispatchers.IO) {
        // A base URL that does not parse gives no segments rather than an error. Trimming the
        // trailing slash leaves exactly one slash before "segments".
        val url = "${introDbBaseUrl.trimEnd('/')}/segments".toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter("imdb_id", normalizedId)
            ?.addQueryParameter("season", season.toString())
            ?.addQueryParameter("episode", episode.toString())
            ?.build() ?: return@withContext emptyList()
        val request = Request.Builder().url(url).apply {
            if (introDbApiKey.isNotBlank()) header("X-API-Key", introDbApiKey)
        }.build()
        // use closes the response on every path, including the early returns. A non-2xx reply
        // gives no segments.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@withContext emptyList()
            val body = response.body.string()
            val segments = IntroDbSegmentsResponseJsonAdapter(Moshi.Builder().build()).fromJson(body)
                ?: return@withContext emptyList()
            // Gives at most three segments, labelled intro, recap and outro. A missing segment, or
            // one lacking a start or an end, is left out.
            listOfNotNull(
                segments.intro?.toSkipInterval("intro"),
                segments.recap?.toSkipInterval("recap"),
                segments.outro?.toSkipInterval("outro")
            )
        }
    }

    private fun IntroDbSegment.toSkipInterval(type: String): SkipInterval? {
        // Milliseconds take precedence over seconds. Seconds are multiplied by 1000 and converted
        // to Long, so 12 s gives 12000.
        val start = startMs ?: startSec?.let { (it * 1000).toLong() } ?: return null
        val end = endMs ?: endSec?.let { (it * 1000).toLong() } ?: return null
        return SkipInterval(startTimeMs = start, endTimeMs = end, type = type, provider = "intro_db")
    }

    // The providers below are outside servers this build names no address for: they give no
    // segments (the same as a provider without data for the video).

    internal suspend fun fetchFromSkipMe(
        normalizedId: String?,
        season: Int,
        episode: Int,
        isSeries: Boolean,
        durationMs: Long?,
        tmdbId: Int?,
        tvdbId: Int?,
        anilistId: Int?
    ): List<SkipInterval> = emptyList()

    internal suspend fun fetchFromTheIntroDb(
        normalizedId: String,
        season: Int,
        episode: Int,
        isSeries: Boolean,
        durationMs: Long?,
        theIntroDbApiKey: String
    ): List<SkipInterval> = emptyList()

    internal suspend fun fetchFromPublicMetaDb(
        normalizedId: String,
        season: Int,
        episode: Int,
        isSeries: Boolean,
        apiKey: String
    ): List<SkipInterval> = emptyList()

    internal suspend fun fetchFromMovieHavenDb(normalizedId: String): List<SkipInterval> = emptyList()

    internal suspend fun fetchFromVideoSkip(
        normalizedId: String,
        title: String?,
        isSeries: Boolean,
        season: Int,
        episode: Int
    ): List<SkipInterval> = emptyList()

    internal suspend fun fetchFromNotScare(title: String, releaseYear: String): List<SkipInterval> = emptyList()
}
