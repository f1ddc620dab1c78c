package com.sysalin.tv.core.debrid

import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.screens.player.PlayerPlaybackNetworking
import com.sysalin.tv.ui.screens.stream.isPreparedDebridStream
import com.sysalin.tv.ui.screens.stream.isReadyForDebridPreparation
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.Request
import retrofit2.HttpException

/**
 * Turns a torrent stream into a playable link through a debrid service: the one the stream names
 * (its add-on's `clientResolve.service`, or the service that found it cached), else the one the
 * settings prefer, else the first with a key.
 */
@Singleton
class DirectDebridResolver @Inject constructor(
    private val dataStore: DebridSettingsDataStore,
    private val torboxResolver: TorboxDirectDebridResolver,
    private val realDebridResolver: RealDebridDirectDebridResolver,
    private val premiumizeResolver: PremiumizeDirectDebridResolver,
    private val localDebridService: LocalDebridService,
    private val healthStore: AddonHealthStore,
) {
    /** The link to play [stream] with; a [DebridException] says why there is none. */
    suspend fun resolve(stream: Stream, season: Int?, episode: Int?): String {
        val services = DebridProviders.configuredServices(dataStore.settings.first())
        if (services.isEmpty()) throw DebridException(R.string.debrid_missing_api_key)
        val target = DebridTarget.of(stream, season, episode) ?: throw DebridException(R.string.debrid_resolution_failed)
        val wanted = stream.clientResolve?.service ?: stream.debridCacheStatus?.providerId
        val provider = (services.firstOrNull { it.provider.id == wanted } ?: services.first()).provider
        return try {
            when (provider) {
                DebridProviders.Torbox -> torboxResolver.resolve(target)
                DebridProviders.Premiumize -> premiumizeResolver.resolve(target)
                else -> realDebridResolver.resolve(target)
            }
        } catch (e: HttpException) {
            throw DebridException(if (e.code() == 401 || e.code() == 403) provider.invalidKeyMessage else R.string.debrid_resolution_failed)
        }
    }

    /**
     * The link to play [stream] with, wherever it is picked (the streams screen, the player's
     * panels, the prefetch): its own URL, but a link instant playback prepared that no longer
     * serves its file is asked for afresh ([onStale] told); else a debrid link for a debrid stream
     * or a torrent a service holds cached ([onResolving] told first). Null for a stream no service
     * opens; a [DebridException] says why a debrid stream has no link.
     */
    suspend fun resolveForPlayback(
        stream: Stream,
        season: Int?,
        episode: Int?,
        onStale: (() -> Unit)? = null,
        onResolving: (() -> Unit)? = null,
    ): String? {
        stream.streamUrl?.let { url ->
            if (!stream.isPreparedDebridStream() || linkAnswers(url)) return url
            onStale?.invoke()
            return resolveForPlayback(stream.copy(url = null), season, episode, onStale, onResolving)
        }
        if (!stream.isReadyForDebridPreparation()) return null
        onResolving?.invoke()
        return resolve(stream, season, episode)
    }

    /** Whether [url] still serves its file (its first byte). */
    private suspend fun linkAnswers(url: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            PlayerPlaybackNetworking.playbackHttpClient.newCall(Request.Builder().url(url).header("Range", "bytes=0-0").build())
                .execute().use { it.isSuccessful }
        }.getOrDefault(false)
    }
}
