package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tmdb.TmdbService
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import com.sysalin.tv.data.remote.dto.mdblist.MDBListRatingRequestDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListUserDto
import com.sysalin.tv.domain.model.MDBListRatingSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The plan an MDBList account is on, by its [name]. */
data class MDBListTierInfo(val name: String)

/** The account's plan; null when MDBList names none. */
fun MDBListUserDto.linkedTierInfo(): MDBListTierInfo? = plan?.takeIf { it.isNotBlank() }?.let(::MDBListTierInfo)

/** The active profile's MDBList key and the ratings and account MDBList gives for it. */
@Singleton
class MDBListRepository @Inject constructor(
    private val api: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val tmdbService: TmdbService,
) {
    val hasApiKey: Flow<Boolean> = settingsDataStore.settings.map { it.apiKey.isNotBlank() }.distinctUntilChanged()

    val enabled: Flow<Boolean> = settingsDataStore.settings.map { it.enabled }.distinctUntilChanged()

    suspend fun setEnabled(enabled: Boolean) = settingsDataStore.update { it.copy(enabled = enabled) }

    /** The account of the stored key; null without a key. A refused key or a failed call is thrown. */
    suspend fun getMyMdbListInfo(): MDBListUserDto? {
        val key = settingsDataStore.current().apiKey.ifBlank { return null }
        val response = api.getUser(key)
        if (!response.isSuccessful) error("MDBList user failed: HTTP ${response.code()}")
        return response.body()
    }

    /** The IMDb rating MDBList has for the title [id] ([type] "movie" or "series"); null when it has none. */
    suspend fun getImdbRatingForItem(id: String, type: String): Double? =
        getRatings(id, type, setOf(MDBListRatingSource.IMDB))[MDBListRatingSource.IMDB]

    /**
     * The title's rating from each of [sources] (the settings' sources by default) that MDBList has;
     * empty without a key or an IMDb id for the title.
     */
    suspend fun getRatings(
        id: String,
        type: String,
        sources: Set<MDBListRatingSource>? = null
    ): Map<MDBListRatingSource, Double> = coroutineScope {
        val settings = settingsDataStore.current()
        if (!settings.ratingsReady) return@coroutineScope emptyMap()
        val imdbId = imdbIdOf(id, type) ?: return@coroutineScope emptyMap()
        val mediaType = if (type == "series" || type == "tv" || type == "show") "show" else "movie"
        (sources ?: settings.ratingSources).map { source ->
            async {
                val response = api.getRatings(mediaType, source.apiName, settings.apiKey, MDBListRatingRequestDto(listOf(imdbId), "imdb"))
                response.body()?.ratings?.firstOrNull()?.rating?.takeIf { response.isSuccessful }?.let { source to it }
            }
        }.awaitAll().filterNotNull().toMap()
    }

    /** An IMDb id as is; a "tmdb:<id>" title's IMDb id from TMDB; null for other ids. */
    private suspend fun imdbIdOf(id: String, type: String): String? {
        if (id.startsWith("tt")) return id.substringBefore(':')
        return tmdbService.imdbIdOfTmdbTitle(id, type)
    }
}
