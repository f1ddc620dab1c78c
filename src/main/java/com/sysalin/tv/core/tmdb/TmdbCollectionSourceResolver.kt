package com.sysalin.tv.core.tmdb

import android.content.Context
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TmdbCollectionSourceResolver @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val tmdbApi: TmdbApi,
    internal val tmdbSettingsDataStore: TmdbSettingsDataStore,
) {
    /** The title and cover a TMDB source imported from an entity is labelled with. */
    data class ImportMetadata(val title: String, val coverImageUrl: String?)

    /** A TMDB list's name and backdrop (else poster). */
    suspend fun listImportMetadata(tmdbId: Int): ImportMetadata {
        val list = tmdbApi.getListDetails(listId = tmdbId, apiKey = requireKey()).body()
        return importMetadata(list?.name, list?.backdropPath?.let { imageUrl(it, TmdbImageSizes.backdrop) } ?: imageUrl(list?.posterPath, "w780"), tmdbId)
    }

    /** A movie collection's name and backdrop (else poster). */
    suspend fun collectionImportMetadata(tmdbId: Int): ImportMetadata {
        val collection = tmdbApi.getCollectionDetails(collectionId = tmdbId, apiKey = requireKey(), language = null).body()
        val part = collection?.parts.orEmpty().firstOrNull { it.backdropPath != null || it.posterPath != null }
        return importMetadata(collection?.name, imageUrl(part?.backdropPath, TmdbImageSizes.backdrop) ?: imageUrl(part?.posterPath, "w780"), tmdbId)
    }

    /** A production company's name and logo. */
    suspend fun companyImportMetadata(tmdbId: Int): ImportMetadata {
        val company = tmdbApi.getCompanyDetails(companyId = tmdbId, apiKey = requireKey()).body()
        return importMetadata(company?.name, imageUrl(company?.logoPath, "w500"), tmdbId)
    }

    /** A TV network's name and logo. */
    suspend fun networkImportMetadata(tmdbId: Int): ImportMetadata {
        val network = tmdbApi.getNetworkDetails(networkId = tmdbId, apiKey = requireKey()).body()
        return importMetadata(network?.name, imageUrl(network?.logoPath, "w500"), tmdbId)
    }

    /** A person's name and profile picture. */
    suspend fun personImportMetadata(tmdbId: Int): ImportMetadata {
        val person = tmdbApi.getPersonDetails(personId = tmdbId, apiKey = requireKey(), language = null).body()
        return importMetadata(person?.name, imageUrl(person?.profilePath, "w500"), tmdbId)
    }

    private fun requireKey(): String = TMDB_API_KEY.ifBlank { throw IllegalStateException("No TMDB API key") }

    private fun imageUrl(path: String?, size: String): String? =
        path?.takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/$size$it" }

    /** Fails when TMDB knows no name for [tmdbId], so nothing is imported under a blank title. */
    private fun importMetadata(name: String?, coverImageUrl: String?, tmdbId: Int): ImportMetadata =
        ImportMetadata(
            title = name?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("TMDB has no name for $tmdbId"),
            coverImageUrl = coverImageUrl
        )
}
