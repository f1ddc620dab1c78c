package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbCompanySearchResult
import com.sysalin.tv.data.remote.api.TmdbImage
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import javax.inject.Singleton

@Singleton
class TmdbMetadataService @Inject constructor(
    internal val tmdbApi: TmdbApi,
) {
    /**
     * TMDB's artwork for the title [tmdbId] of [contentType] (a series is a TMDB show), in
     * [language] where TMDB has it, with its localized title, description, genres and rating; movies
     * also get their runtime and year, shows their status and years. Null without a TMDB key, for an
     * id that is not a number, or when TMDB has nothing.
     */
    suspend fun fetchEnrichment(tmdbId: String, contentType: ContentType, language: String): TmdbEnrichment? {
        if (TMDB_API_KEY.isBlank()) return null
        val id = tmdbId.toIntOrNull() ?: return null
        val isShow = contentType == ContentType.SERIES
        val normalizedLanguage = language.substringBefore('-').lowercase()
        val imageLanguages = "$normalizedLanguage,en,null"
        val images = runCatching {
            if (isShow) {
                tmdbApi.getTvImages(id = id, apiKey = TMDB_API_KEY, language = imageLanguages).body()
            } else {
                tmdbApi.getMovieImages(id = id, apiKey = TMDB_API_KEY, language = imageLanguages).body()
            }
        }.getOrNull()
        val details = if (isShow) {
            runCatching { tmdbApi.getTvDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() }.getOrNull()
        } else {
            null
        }
        val movie = if (isShow) {
            null
        } else {
            runCatching { tmdbApi.getMovieDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() }.getOrNull()
        }
        if (images == null && details == null && movie == null) return null
        val startYear = yearPart(details?.firstAirDate)
        return TmdbEnrichment(
            poster = buildImageUrl(bestPath(images?.posters, normalizedLanguage), "w780"),
            backdrop = buildImageUrl(bestPath(images?.backdrops, normalizedLanguage), TmdbImageSizes.backdrop),
            logo = buildImageUrl(bestPath(images?.logos, normalizedLanguage), "w500"),
            localizedTitle = (details?.name ?: movie?.title)?.takeIf { it.isNotBlank() },
            description = (details?.overview ?: movie?.overview)?.takeIf { it.isNotBlank() },
            genres = (details?.genres ?: movie?.genres).orEmpty().mapNotNull { it.name },
            runtimeMinutes = movie?.runtime?.takeIf { it > 0 },
            status = details?.status,
            releaseInfo = startYear?.let {
                buildShowYearRange(startYear = it, endYear = yearPart(details?.lastAirDate), status = details?.status)
            } ?: yearPart(movie?.releaseDate),
            rating = details?.voteAverage ?: movie?.voteAverage,
        )
    }

    /**
     * TMDB's episodes of the show [tmdbId] in [seasons] (each season fetched once, a few at a
     * time), by (season, episode), in [language] where TMDB has it. Empty without a TMDB key or for
     * an id that is not a number; a season that fails adds nothing.
     */
    suspend fun fetchEpisodeEnrichment(
        tmdbId: String,
        seasons: List<Int>,
        language: String
    ): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
        if (TMDB_API_KEY.isBlank()) return emptyMap()
        val numericId = tmdbId.toIntOrNull() ?: return emptyMap()
        val semaphore = Semaphore(SEASON_FETCH_CONCURRENCY)
        val results = coroutineScope { fetchSeasonResults(seasons, semaphore, this@TmdbMetadataService, numericId, language) }
        return results.fold(emptyMap()) { all, season -> all + season }
    }

    /** One season's episodes by (season, episode); empty when the call fails. */
    internal suspend fun fetchEpisodeEnrichmentForSeason(
        semaphore: Semaphore,
        numericId: Int,
        season: Int,
        normalizedLanguage: String
    ): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> = semaphore.withPermit {
        val details = runCatching {
            tmdbApi.getTvSeason(id = numericId, seasonNumber = season, apiKey = TMDB_API_KEY, language = normalizedLanguage).body()
        }.getOrNull() ?: return@withPermit emptyMap()
        details.episodes.orEmpty().mapNotNull { episode ->
            val number = episode.episodeNumber ?: return@mapNotNull null
            ((episode.seasonNumber ?: season) to number) to TmdbEpisodeEnrichment(
                title = episode.name?.takeIf { it.isNotBlank() },
                overview = episode.overview?.takeIf { it.isNotBlank() },
                thumbnail = buildImageUrl(episode.stillPath, "w500"),
                airDate = episode.airDate?.takeIf { it.isNotBlank() },
                runtimeMinutes = episode.runtime?.takeIf { it > 0 },
                rating = episode.voteAverage?.takeIf { it > 0.0 }
            )
        }.toMap()
    }

    /**
     * The movies of TMDB collection [collectionId] as landscape cards in release order (undated
     * last), titled in [language] (else English, else the original title). An empty, nameless
     * collection without a TMDB key or when TMDB has nothing.
     */
    suspend fun fetchMovieCollection(collectionId: Int, language: String): TmdbMovieCollection {
        if (TMDB_API_KEY.isBlank()) return TmdbMovieCollection(name = null, items = emptyList())
        val normalizedLanguage = language.substringBefore('-').lowercase()
        val details = tmdbApi.getCollectionDetails(collectionId = collectionId, apiKey = TMDB_API_KEY, language = language).body()
            ?: return TmdbMovieCollection(name = null, items = emptyList())
        // English titles back up parts TMDB has not translated; not needed when English is asked.
        val englishTitlesById = if (normalizedLanguage == "en") {
            emptyMap()
        } else {
            runCatching {
                tmdbApi.getCollectionDetails(collectionId = collectionId, apiKey = TMDB_API_KEY, language = "en").body()
            }.getOrNull()?.parts.orEmpty().associate { it.id to it.title }
        }
        val items = coroutineScope {
            fetchMovieCollectionItems(
                scope = this,
                sortedParts = details.parts.orEmpty().sortedWith(ReleaseDateComparator),
                englishTitlesById = englishTitlesById,
                normalizedLanguage = normalizedLanguage,
                service = this@TmdbMetadataService,
                includeImageLanguage = "$normalizedLanguage,en,null"
            )
        }
        return TmdbMovieCollection(name = details.name?.takeIf { it.isNotBlank() }, items = items)
    }

    /**
     * Up to [MORE_LIKE_THIS_LIMIT] titles TMDB recommends for [tmdbId] of [contentType], as
     * landscape cards: those first made in [language], then the best rated, then the most voted.
     * Empty without a TMDB key or for an id that is not a number.
     */
    suspend fun fetchMoreLikeThis(tmdbId: String, contentType: ContentType, language: String): List<MetaPreview> {
        if (TMDB_API_KEY.isBlank()) return emptyList()
        val id = tmdbId.toIntOrNull() ?: return emptyList()
        val tmdbType = tmdbMediaType(contentType.apiValue)
        val normalizedLanguage = language.substringBefore('-').lowercase()
        val results = tmdbApi.getRecommendations(tmdbType, id, TMDB_API_KEY, language, page = 1).body()?.results.orEmpty()
        val order = VoteCountDescendingComparator(
            VoteAverageDescendingComparator(OriginalLanguageMatchComparator<TmdbRecommendationResult>(normalizedLanguage))
        )
        return coroutineScope {
            fetchMoreLikeThisItems(
                scope = this,
                recommendationResults = results.sortedWith(order).take(MORE_LIKE_THIS_LIMIT),
                tmdbType = tmdbType,
                service = this@TmdbMetadataService,
                includeImageLanguage = "$normalizedLanguage,en,null",
                normalizedLanguage = normalizedLanguage
            )
        }
    }

    /**
     * The title [tmdbId] of [contentType] as TMDB describes it, for a title no add-on has (without
     * episodes); null without a TMDB key or when TMDB has no such title.
     */
    suspend fun fetchFallbackMeta(tmdbId: String, contentType: ContentType, language: String): Meta? {
        if (TMDB_API_KEY.isBlank()) return null
        val id = tmdbId.toIntOrNull() ?: return null
        return if (contentType == ContentType.SERIES) {
            val show = tmdbApi.getTvDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() ?: return null
            Meta(
                id = "tmdb:$id", type = ContentType.SERIES, name = show.name ?: return null,
                poster = buildImageUrl(show.posterPath, "w780"), background = buildImageUrl(show.backdropPath, TmdbImageSizes.backdrop),
                description = show.overview, imdbRating = show.voteAverage?.toFloat(), status = show.status,
                releaseInfo = yearPart(show.firstAirDate)?.let { buildShowYearRange(it, yearPart(show.lastAirDate), show.status) }
            )
        } else {
            val movie = tmdbApi.getMovieDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() ?: return null
            Meta(
                id = "tmdb:$id", type = ContentType.MOVIE, name = movie.title ?: return null,
                poster = buildImageUrl(movie.posterPath, "w780"), background = buildImageUrl(movie.backdropPath, TmdbImageSizes.backdrop),
                description = movie.overview, imdbRating = movie.voteAverage?.toFloat(), releaseDate = movie.releaseDate,
                releaseInfo = yearPart(movie.releaseDate), runtime = movie.runtime?.takeIf { it > 0 }?.let { "$it min" }
            )
        }
    }

    /**
     * The companies behind the title [tmdbId] (a show's networks first), and for a movie the TMDB
     * collection it belongs to; each kind only when [withProductions] or [withNetworks] asks for it.
     */
    suspend fun fetchTitleLinks(
        tmdbId: String,
        contentType: ContentType,
        language: String,
        withProductions: Boolean,
        withNetworks: Boolean
    ): TmdbTitleLinks? {
        if (TMDB_API_KEY.isBlank()) return null
        val id = tmdbId.toIntOrNull() ?: return null
        fun refs(kind: TmdbEntityKind, companies: List<TmdbCompanySearchResult>?) =
            companies.orEmpty().mapNotNull { company -> company.name?.let { TmdbEntityRef(kind, company.id, it) } }
        return if (contentType == ContentType.SERIES) {
            val show = tmdbApi.getTvDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() ?: return null
            TmdbTitleLinks(
                companies = (if (withNetworks) refs(TmdbEntityKind.NETWORK, show.networks) else emptyList()) +
                    (if (withProductions) refs(TmdbEntityKind.COMPANY, show.productionCompanies) else emptyList())
            )
        } else {
            val movie = tmdbApi.getMovieDetails(id = id, apiKey = TMDB_API_KEY, language = language).body() ?: return null
            TmdbTitleLinks(
                companies = if (withProductions) refs(TmdbEntityKind.COMPANY, movie.productionCompanies) else emptyList(),
                collection = movie.belongsToCollection?.let { c -> c.name?.let { TmdbEntityRef(TmdbEntityKind.COLLECTION, c.id, it) } }
            )
        }
    }

    /** The name of the company or network [id], as TMDB has it; null when TMDB has none. */
    suspend fun fetchEntityName(kind: TmdbEntityKind, id: Int): String? {
        if (TMDB_API_KEY.isBlank()) return null
        val entity = when (kind) {
            TmdbEntityKind.NETWORK -> tmdbApi.getNetworkDetails(networkId = id, apiKey = TMDB_API_KEY)
            else -> tmdbApi.getCompanyDetails(companyId = id, apiKey = TMDB_API_KEY)
        }.body()
        return entity?.name?.takeIf { it.isNotBlank() }
    }

    /**
     * Page [page] of the [railType] rail of [mediaType] titles made by the company or shown on the
     * network [id]: the rail with that page's titles as poster cards and whether more follow.
     * Throws when TMDB answers with an error.
     */
    suspend fun fetchEntityRailPage(
        kind: TmdbEntityKind,
        id: Int,
        mediaType: TmdbEntityMediaType,
        railType: TmdbEntityRailType,
        page: Int,
        language: String
    ): TmdbEntityRail {
        val filters = mapOf((if (kind == TmdbEntityKind.NETWORK) "with_networks" else "with_companies") to id.toString()) +
            when (railType) {
                TmdbEntityRailType.POPULAR -> mapOf("sort_by" to "popularity.desc")
                TmdbEntityRailType.TOP_RATED -> mapOf("sort_by" to "vote_average.desc", "vote_count.gte" to "$TOP_RATED_MIN_VOTES")
                TmdbEntityRailType.RECENT -> mapOf(
                    "sort_by" to if (mediaType == TmdbEntityMediaType.TV) "first_air_date.desc" else "primary_release_date.desc"
                )
                TmdbEntityRailType.MOST_VOTED -> mapOf("sort_by" to "vote_count.desc")
            }
        val response = tmdbApi.discover(mediaType.value, TMDB_API_KEY, language, page, filters)
        val body = response.body() ?: error("TMDB answered ${response.code()}")
        return TmdbEntityRail(
            mediaType = mediaType,
            railType = railType,
            items = body.results.orEmpty().mapNotNull { previewOf(it, mediaType.value) },
            currentPage = page,
            hasMore = page < (body.totalPages ?: page)
        )
    }

    /**
     * A movie or show of a TMDB list as a poster card ("tmdb:<id>"); its own media type wins over
     * [tmdbType]. Null when it has no title.
     */
    fun previewOf(result: TmdbRecommendationResult, tmdbType: String): MetaPreview? {
        val isShow = (result.mediaType ?: tmdbType) == "tv"
        val name = listOf(result.title, result.name, result.originalTitle, result.originalName)
            .firstOrNull { !it.isNullOrBlank() } ?: return null
        val date = if (isShow) result.firstAirDate else result.releaseDate
        return MetaPreview(
            id = "tmdb:${result.id}",
            type = if (isShow) ContentType.SERIES else ContentType.MOVIE,
            name = name,
            poster = buildImageUrl(result.posterPath, "w500"),
            background = buildImageUrl(result.backdropPath, TmdbImageSizes.backdrop),
            description = result.overview?.takeIf { it.isNotBlank() },
            releaseInfo = yearPart(date),
            releaseDate = date?.takeIf { it.isNotBlank() },
            imdbRating = result.voteAverage?.takeIf { it > 0.0 }?.toFloat(),
            rawPosterUrl = buildImageUrl(result.posterPath, "w500")
        )
    }

    /** TMDB's image URL for [path] at [size]; null for a missing path. */
    fun buildImageUrl(path: String?, size: String): String? =
        path?.takeIf { it.isNotBlank() }?.let { "$TMDB_IMAGE_BASE_URL$size$it" }

    /** The year of a TMDB date ("2019-04-01" gives "2019"). */
    fun yearPart(date: String?): String? = date?.take(4)?.takeIf { it.length == 4 && it.all(Char::isDigit) }

    /** "2019-2023" for an ended show, "2019-" for a running one, "2019" when it ended that year. */
    fun buildShowYearRange(startYear: String, endYear: String?, status: String?): String {
        val ended = status.equals("Ended", ignoreCase = true) || status.equals("Canceled", ignoreCase = true)
        return when {
            !ended -> "$startYear-"
            endYear == null || endYear == startYear -> startYear
            else -> "$startYear-$endYear"
        }
    }

    /**
     * The path of the image that best fits [language] ("pt-BR" or "pt"): in its language and
     * region, then in its language without a region, then in its language, then in English, then
     * without text; TMDB's order decides among equals. Null when no image has a path.
     */
    fun selectBestLocalizedImagePath(images: List<TmdbImage>, language: String): String? {
        val languageCode = language.substringBefore('-').lowercase().ifBlank { null }
        val regionCode = language.substringAfter('-', "").uppercase().ifBlank { null }
        val order = SelectBestLocalizedImagePathThenByDescending4(
            SelectBestLocalizedImagePathThenByDescending3(
                SelectBestLocalizedImagePathThenByDescending2(
                    SelectBestLocalizedImagePathThenByDescending1(
                        SelectBestLocalizedImagePathCompareByDescending1<TmdbImage>(languageCode, regionCode),
                        languageCode
                    ),
                    languageCode
                )
            )
        )
        return images.filter { !it.filePath.isNullOrBlank() }.sortedWith(order).firstOrNull()?.filePath
    }

    /** The image in [language], else one without text, else the first; the best voted within each. */
    private fun bestPath(images: List<TmdbImage>?, language: String): String? {
        val list = images.orEmpty().filter { !it.filePath.isNullOrBlank() }
        return (list.filter { it.iso6391 == language }.ifEmpty { list.filter { it.iso6391 == null } }.ifEmpty { list })
            .maxByOrNull { it.voteAverage ?: 0.0 }?.filePath
    }
}

/** Seasons of one show fetched from TMDB at the same time. */
private const val SEASON_FETCH_CONCURRENCY = 3

/** The most titles a "More like this" row shows. */
private const val MORE_LIKE_THIS_LIMIT = 20

/** The votes a title needs to count in a "Top rated" rail. */
private const val TOP_RATED_MIN_VOTES = 50

/** TMDB image sizes the app asks for. */
object TmdbImageSizes {
    const val backdrop = "w1280"
}
