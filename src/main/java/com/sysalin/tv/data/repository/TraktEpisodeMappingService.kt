package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.domain.repository.MetaRepository
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Episode numbers between a show's add-on meta and Trakt. An add-on may number a show's episodes
 * otherwise than Trakt does (one absolute season, seasons split elsewhere): an episode Trakt does
 * not know by its numbers is the one at the same place in Trakt's aired order. Each show's two
 * orders are looked up once.
 */
@Singleton
class TraktEpisodeMappingService @Inject constructor(
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val metaRepository: MetaRepository,
) {
    /** The add-on's and Trakt's aired order of each show's episodes (season, episode), by IMDb id. */
    private val airedOrders = ConcurrentHashMap<String, Pair<List<Pair<Int, Int>>, List<Pair<Int, Int>>>>()

    /**
     * Trakt's season and episode for the add-on's [season] and [episode] of the show [contentId]
     * (its meta of [contentType]); as given when Trakt knows them or either order is unknown.
     */
    suspend fun toTraktEpisode(contentId: String, contentType: String, season: Int, episode: Int): Pair<Int, Int> {
        val wanted = season to episode
        val (addonOrder, traktOrder) = airedOrdersOf(contentId, contentType) ?: return wanted
        if (wanted in traktOrder) return wanted
        return traktOrder.getOrNull(addonOrder.indexOf(wanted).takeIf { it >= 0 } ?: return wanted) ?: wanted
    }

    private suspend fun airedOrdersOf(contentId: String, contentType: String): Pair<List<Pair<Int, Int>>, List<Pair<Int, Int>>>? {
        val showId = contentId.substringBefore(':').takeIf { it.startsWith("tt") } ?: return null
        airedOrders[showId]?.let { return it }
        val traktOrder = runCatching { traktAuthService.executeAuthorizedRequest { traktApi.getShowWatchedProgress(it, showId) }?.body()?.seasons }.getOrNull().orEmpty()
            .filter { (it.number ?: 0) > 0 }
            .sortedBy { it.number }
            .flatMap { season -> season.episodes.orEmpty().mapNotNull { it.number }.sorted().map { season.number!! to it } }
        val meta = runCatching { metaRepository.getMetaFromAllAddons(contentType, showId).first { it !is NetworkResult.Loading } }.getOrNull()
        val addonOrder = (meta as? NetworkResult.Success)?.data?.videos.orEmpty()
            .mapNotNull { video -> video.season?.takeIf { it > 0 }?.let { season -> video.episode?.let { season to it } } }
            .distinct()
            .sortedWith(compareBy({ it.first }, { it.second }))
        if (traktOrder.isEmpty() || addonOrder.isEmpty()) return null
        return (addonOrder to traktOrder).also { airedOrders[showId] = it }
    }
}
