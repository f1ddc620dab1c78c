/*
 * Builds one landscape movie preview for a collection part. It names the part through
 * resolveDisplayLabel and prefers a backdrop chosen for the language from the part's image list
 * over the part's own backdrop.
 */
package com.sysalin.tv.core.tmdb

import com.sysalin.tv.data.remote.api.TmdbCollectionPart
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape

internal suspend fun fetchMovieCollectionPart(
    part: TmdbCollectionPart,
    englishTitlesById: Map<Int, String?>,
    normalizedLanguage: String,
    service: TmdbMetadataService,
    includeImageLanguage: String?
): MetaPreview? {
    // With no usable label, the part is skipped by returning null.
    val name = resolveDisplayLabel(
        localized = part.title,
        fallback = part.originalTitle,
        englishFallback = englishTitlesById[part.id],
        normalizedLanguage = normalizedLanguage
    ) ?: return null

    // A failed image lookup falls back to the part's own backdrop
    val images = runCatching {
        service.tmdbApi.getMovieImages(
            id = part.id,
            apiKey = TMDB_API_KEY,
            language = includeImageLanguage
        ).body()
    }.getOrNull()

    // A missing backdrops list counts as empty.
    val bestBackdropPath = images
        ?.let { service.selectBestLocalizedImagePath(it.backdrops ?: emptyList(), normalizedLanguage) }

    val background = service.buildImageUrl(
        path = bestBackdropPath ?: part.backdropPath,
        size = TmdbImageSizes.backdrop
    )
    val poster = service.buildImageUrl(part.posterPath, "w780")

    // The backdrop URL, when present, also fills poster and landscapePoster, while rawPosterUrl
    // keeps the w780 poster. releaseInfo keeps only the year, so "2014-11-05" becomes "2014".
    return MetaPreview(
        id = "tmdb:${part.id}",
        type = ContentType.MOVIE,
        name = name,
        poster = background ?: poster,
        posterShape = PosterShape.LANDSCAPE,
        background = background,
        logo = null,
        description = part.overview?.takeIf { it.isNotBlank() },
        releaseInfo = part.releaseDate?.take(4),
        imdbRating = part.voteAverage?.toFloat(),
        genres = emptyList(),
        landscapePoster = background,
        rawPosterUrl = poster
    )
}
