/*
 * Loads the titles and labels of TMDB-backed catalog sources through TmdbApi. The import methods
 * fetch one entity's details, pick a name and cover image, and throw when TMDB gives no name.
 * sourcePage wraps loadSourcePage, which chooses the TMDB endpoint by source type, turns the
 * response into a CatalogRow of preview cards and maps each failure to a NetworkResult.Error.
 * Every request first checks the API key through requireKey. Page requests also read the profile's
 * TMDB language from the settings store.
 */
package com.sysalin.tv.core.tmdb

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbCollectionSearchResult
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import retrofit2.Response

@Singleton
class TmdbCollectionSourceResolver @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val tmdbApi: TmdbApi,
    internal val tmdbSettingsDataStore: TmdbSettingsDataStore,
) {
    /** Builds the cards of a source's titles. */
    private val previews = TmdbMetadataService(tmdbApi)

    /** The title and cover a TMDB source imported from an entity is labelled with. */
    data class ImportMetadata(val title: String, val coverImageUrl: String?)

    /** A TMDB list's name and backdrop (else poster). */
    suspend fun listImportMetadata(tmdbId: Int): ImportMetadata {
        val list = tmdbApi.getListDetails(listId = tmdbId, apiKey = requireKey()).body()
        // The backdrop is used when set. A missing or blank backdrop falls back to the poster at
        // w780, because imageUrl returns null for blank paths.
        return importMetadata(list?.name, list?.backdropPath?.let { imageUrl(it, TmdbImageSizes.backdrop) } ?: imageUrl(list?.posterPath, "w780"), tmdbId)
    }

    /** A movie collection's name and backdrop (else poster). */
    suspend fun collectionImportMetadata(tmdbId: Int): ImportMetadata {
        val collection = tmdbApi.getCollectionDetails(collectionId = tmdbId, apiKey = requireKey(), language = null).body()
        // The cover comes from the first part that has any image: that part's backdrop, else its
        // poster. Parts after it are never consulted, even when the chosen part's paths are blank.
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

    /** TMDB's companies named like [query]. */
    suspend fun searchCompanies(query: String): List<TmdbCompanySearchResult> =
        tmdbApi.searchCompanies(apiKey = requireKey(), query = query).body()?.results.orEmpty()

    /** TMDB's movie collections named like [query], in the profile's TMDB language. */
    suspend fun searchCollections(query: String): List<TmdbCollectionSearchResult> =
        tmdbApi.searchCollections(apiKey = requireKey(), query = query, language = language()).body()?.results.orEmpty()

    /**
     * Page [page] (from 1) of [source]'s titles as a row, with whether more pages follow: a list's
     * items, a collection's movies, else TMDB's discover titles of the company, network, person
     * (as cast) or director (as crew), sorted and filtered as the source says. An error carries
     * TMDB's own message (a wrong key's, say) or names what TMDB does not have.
     */
    fun sourcePage(source: TmdbCollectionSource, page: Int): Flow<NetworkResult<CatalogRow>> = flow {
        // The flow emits exactly one value. Any exception becomes an Error carrying the
        // exception's message, else the generic load-source string. That includes a blank key, a
        // network failure or an unexpected response shape.
        emit(
            runCatching { loadSourcePage(source, page) }
                .getOrElse { NetworkResult.Error(it.message ?: appContext.getString(R.string.tmdb_error_load_source)) }
        )
    }

    private suspend fun loadSourcePage(source: TmdbCollectionSource, page: Int): NetworkResult<CatalogRow> {
        // Checked before any request, so a blank key fails the page without calling TMDB.
        val key = requireKey()
        val language = language()
        // Every media type other than TV is requested as a movie.
        val tmdbType = if (source.mediaType == TmdbCollectionMediaType.TV) "tv" else "movie"
        fun missing(id: Int) = NetworkResult.Error(appContext.getString(id))
        val id = source.tmdbId
        val (results, hasMore) = when (source.sourceType) {
            // Lists are not paged here: all their items form one page, and hasMore is always
            // false.
            TmdbCollectionSourceType.LIST -> {
                if (id == null) return missing(R.string.tmdb_error_missing_list_id)
                val list = tmdbApi.getListDetails(listId = id, apiKey = key)
                (list.body() ?: return failure(list, R.string.tmdb_error_list_not_found)).items.orEmpty() to false
            }
            TmdbCollectionSourceType.COLLECTION -> {
                if (id == null) return missing(R.string.tmdb_error_missing_collection_id)
                val collection = tmdbApi.getCollectionDetails(collectionId = id, apiKey = key, language = language)
                // A null body returns TMDB's error message or the not-found string. Parts are
                // ordered by ReleaseDateComparator and turned into recommendation results so that
                // previewOf builds every card the same way.
                val parts = (collection.body() ?: return failure(collection, R.string.tmdb_error_collection_not_found)).parts.orEmpty()
                parts.sortedWith(ReleaseDateComparator).map {
                    TmdbRecommendationResult(
                        id = it.id, mediaType = "movie", title = it.title, originalTitle = it.originalTitle, overview = it.overview,
                        posterPath = it.posterPath, backdropPath = it.backdropPath, releaseDate = it.releaseDate, voteAverage = it.voteAverage
                    )
                } to false
            }
            else -> {
                // Only these four types filter discover by the source's id. Any other type
                // discovers with just the source's filters and sort.
                val filter = when (source.sourceType) {
                    TmdbCollectionSourceType.COMPANY -> "with_companies"
                    TmdbCollectionSourceType.NETWORK -> "with_networks"
                    TmdbCollectionSourceType.PERSON -> "with_cast"
                    TmdbCollectionSourceType.DIRECTOR -> "with_crew"
                    else -> null
                }
                // A source that needs an id but has none fails here. Every such type gets the
                // person-id message, companies and networks included.
                if (filter != null && id == null) return missing(R.string.tmdb_error_missing_person_id)
                // Later pairs win in a Map plus. sort_by therefore replaces any sort_by in
                // source.filters, and the entity filter replaces a same-named filter. For example,
                // filters {with_companies=1} with COMPANY id 420 send with_companies=420.
                // id.toString() only runs when filter is set, and id was proven non-null then.
                val filters = source.filters + ("sort_by" to source.sortBy) + listOfNotNull(filter?.let { it to id.toString() })
                val discovered = tmdbApi.discover(tmdbType, key, language, page, filters)
                val body = discovered.body() ?: return failure(discovered, notFoundMessage(source.sourceType))
                // More pages follow while page is below totalPages: page 2 of 5 gives true, page 5
                // of 5 gives false. A missing totalPages compares page with itself and gives
                // false.
                body.results.orEmpty() to (page < (body.totalPages ?: page))
            }
        }
        // The catalog id joins type, id (0 when absent) and media type, for example
        // "tmdb:company:420:movie". Results that previewOf rejects for lacking a title are
        // dropped, so a page can hold fewer items than TMDB returned.
        return NetworkResult.Success(
            CatalogRow(
                addonId = "tmdb",
                addonName = "TMDB",
                addonBaseUrl = "",
                catalogId = "tmdb:${source.sourceType.name.lowercase()}:${id ?: 0}:$tmdbType",
                catalogName = source.title,
                type = if (tmdbType == "tv") ContentType.SERIES else ContentType.MOVIE,
                items = results.mapNotNull { previews.previewOf(it, tmdbType) },
                hasMore = hasMore,
                currentPage = page,
                supportsSkip = false
            )
        )
    }

    /**
     * Picks the message for a discover response without a body. Types without an entity filter get
     * the generic no-data string.
     */
    private fun notFoundMessage(type: TmdbCollectionSourceType): Int = when (type) {
        TmdbCollectionSourceType.COMPANY -> R.string.tmdb_error_company_not_found
        TmdbCollectionSourceType.NETWORK -> R.string.tmdb_error_network_not_found
        TmdbCollectionSourceType.PERSON, TmdbCollectionSourceType.DIRECTOR -> R.string.tmdb_error_person_credits_not_found
        else -> R.string.tmdb_error_discover_no_data
    }

    /** TMDB's own status message of a failed [response], else [fallback]. */
    private fun failure(response: Response<*>, fallback: Int): NetworkResult.Error {
        // The error body is read as JSON. A parse failure gives null, and an absent status_message
        // gives an empty string. Both fall back to the resource string, while the HTTP code is
        // kept either way.
        val message = runCatching { JSONObject(response.errorBody()?.string().orEmpty()).optString("status_message") }.getOrNull()
        return NetworkResult.Error(message?.takeIf { it.isNotBlank() } ?: appContext.getString(fallback), response.code())
    }

    /**
     * Takes the settings' current value once per call, so a language change applies from the next
     * request.
     */
    private suspend fun language(): String = tmdbSettingsDataStore.settings.first().language

    /**
     * In sourcePage this exception becomes an Error. The import and search methods instead pass it
     * on to their callers.
     */
    private fun requireKey(): String = TMDB_API_KEY.ifBlank { throw IllegalStateException("No TMDB API key") }

    /**
     * An absent or blank path gives null, which lets callers chain alternatives with the elvis
     * operator.
     */
    private fun imageUrl(path: String?, size: String): String? =
        path?.takeIf { it.isNotBlank() }?.let { "$TMDB_IMAGE_BASE_URL$size$it" }

    /** Fails when TMDB knows no name for [tmdbId], so nothing is imported under a blank title. */
    private fun importMetadata(name: String?, coverImageUrl: String?, tmdbId: Int): ImportMetadata =
        ImportMetadata(
            title = name?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("TMDB has no name for $tmdbId"),
            coverImageUrl = coverImageUrl
        )
}
