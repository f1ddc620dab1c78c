/*
 * Turns one TMDB recommendation into a landscape MetaPreview, or returns null when it has no
 * usable title. It first settles the item's own media type, then makes up to two further service
 * calls. One asks for images to find a backdrop in the preferred language. The other, made only
 * for series with a known first-air year, asks for details to get the end year and status. A
 * failed call is ignored, and the result falls back to the recommendation's own fields.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape

internal suspend fun buildMoreLikeThisItem(
    rec: TmdbRecommendationResult,
    tmdbType: String,
    service: TmdbMetadataService,
    includeImageLanguage: String?,
    normalizedLanguage: String
): MetaPreview? {
    // Only "movie" and "tv" override the caller's type, after trimming and lowercasing; so " TV "
    // becomes "tv", while "person" or a null value falls back to tmdbType.
    val itemTmdbType = rec.mediaType?.trim()?.lowercase()?.let {
        when (it) {
            "movie" -> "movie"
            "tv" -> "tv"
            else -> tmdbType
        }
    } ?: tmdbType
    val type = if (itemTmdbType == "tv") ContentType.SERIES else ContentType.MOVIE
    // The title is the first non-blank of four fields; if all four are null or blank, the item is
    // dropped by returning null.
    val title = rec.title?.takeIf { it.isNotBlank() }
        ?: rec.name?.takeIf { it.isNotBlank() }
        ?: rec.originalTitle?.takeIf { it.isNotBlank() }
        ?: rec.originalName?.takeIf { it.isNotBlank() }
        ?: return null
    val itemImages = runCatching {
        if (itemTmdbType == "tv") {
            service.tmdbApi.getTvImages(id = rec.id, apiKey = TMDB_API_KEY, language = includeImageLanguage).body()
        } else {
            service.tmdbApi.getMovieImages(id = rec.id, apiKey = TMDB_API_KEY, language = includeImageLanguage).body()
        }
    }.getOrNull()
    val localizedBackdropPath = itemImages?.let {
        service.selectBestLocalizedImagePath(it.backdrops.orEmpty(), normalizedLanguage)
    }
    // A localized backdrop from the image call wins over the recommendation's own backdropPath,
    // which is used only when that lookup fails or finds nothing.
    val background = service.buildImageUrl(localizedBackdropPath ?: rec.backdropPath, TmdbImageSizes.backdrop)
    val poster = service.buildImageUrl(rec.posterPath, "w780")
    val releaseInfo = if (itemTmdbType == "tv") {
        val startYear = service.yearPart(rec.firstAirDate)
        if (startYear == null) {
            null
        } else {
            val tvDetails = runCatching {
                service.tmdbApi.getTvDetails(
                    id = rec.id,
                    apiKey = TMDB_API_KEY,
                    language = normalizedLanguage
                ).body()
            }.getOrNull()
            // If the details call fails, endYear and status are both null and are passed on that
            // way to buildShowYearRange.
            val endYear = service.yearPart(tvDetails?.lastAirDate)
            service.buildShowYearRange(startYear = startYear, endYear = endYear, status = tvDetails?.status)
        }
    } else {
        service.yearPart(rec.releaseDate)
    }
    // poster prefers the landscape background so it fits PosterShape.LANDSCAPE; the portrait
    // poster URL survives only in rawPosterUrl.
    return MetaPreview(
        id = "tmdb:${rec.id}",
        type = type,
        name = title,
        poster = background ?: poster,
        posterShape = PosterShape.LANDSCAPE,
        background = background,
        description = rec.overview?.takeIf { it.isNotBlank() },
        releaseInfo = releaseInfo,
        imdbRating = rec.voteAverage?.toFloat(),
        genres = emptyList(),
        logo = null,
        landscapePoster = background,
        rawPosterUrl = poster
    )
}
