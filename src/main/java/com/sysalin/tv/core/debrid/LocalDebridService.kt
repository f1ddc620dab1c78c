package com.sysalin.tv.core.debrid

import com.sysalin.tv.data.remote.api.PremiumizeApi
import com.sysalin.tv.data.remote.api.TorboxApi
import javax.inject.Inject
import javax.inject.Singleton

/** Asks TorBox or Premiumize which torrents they hold ready to play. */
@Singleton
class LocalDebridService @Inject constructor(
    private val torboxApi: TorboxApi,
    private val premiumizeApi: PremiumizeApi,
) {
    /** Of [hashes] (lowercase), the ones [service] has cached. */
    suspend fun cachedHashes(service: DebridServiceCredential, hashes: List<String>): Set<String> =
        if (service.provider == DebridProviders.Premiumize) {
            val answer = premiumizeApi.checkCache(service.apiKey, hashes)
            hashes.filterIndexed { index, _ -> answer.response?.getOrNull(index) == true }.toSet()
        } else {
            torboxApi.checkCached("Bearer ${service.apiKey}", hashes.joinToString(",")).json()
                .optJSONArray("data")?.objects().orEmpty().map { it.getString("hash").lowercase() }.toSet()
        }
}
