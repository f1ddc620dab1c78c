package com.sysalin.tv.core.debrid

import com.sysalin.tv.R
import com.sysalin.tv.core.health.AddonHealthStore
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.domain.model.Stream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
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
    /** Whether some service has a key, so a torrent can be resolved at all. */
    suspend fun hasConfiguredService(): Boolean = DebridProviders.configuredServices(dataStore.settings.first()).isNotEmpty()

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
}
