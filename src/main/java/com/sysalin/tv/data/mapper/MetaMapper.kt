package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.AppExtrasCastMemberDto
import com.sysalin.tv.data.remote.dto.MetaDto
import com.sysalin.tv.data.remote.dto.MetaPreviewDto
import com.sysalin.tv.data.remote.dto.VideoDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Video

/**
 * A catalog item as a domain preview. The add-on's type string is kept as rawType; an
 * unparsable imdbRating becomes null.
 */
fun MetaPreviewDto.toDomain(sourceAddonBaseUrl: String? = null): MetaPreview = MetaPreview(
    id = id,
    type = ContentType.fromApiValue(type),
    name = name,
    poster = poster,
    posterShape = PosterShape.fromApiValue(posterShape),
    background = background,
    logo = logo,
    description = description,
    releaseInfo = releaseInfo,
    imdbRating = imdbRating?.toFloatOrNull(),
    genres = genres ?: links.namesIn("Genres"),
    runtime = runtime,
    releaseDate = released,
    sourceAddonBaseUrl = sourceAddonBaseUrl,
    rawType = type
)

/**
 * A meta object as the domain's details. [episodeLabel] ("Episode") names videos that came
 * without a title: "Episode 3". Cast comes from app_extras when the add-on sent it (with photos
 * and TMDB ids), else from the plain cast names.
 */
fun MetaDto.toDomain(episodeLabel: String): Meta = Meta(
    id = id,
    type = ContentType.fromApiValue(type),
    name = name,
    poster = poster,
    posterShape = PosterShape.fromApiValue(posterShape),
    background = background,
    logo = logo,
    description = description,
    releaseInfo = releaseInfo,
    imdbRating = imdbRating?.toFloatOrNull(),
    genres = genres ?: links.namesIn("Genres"),
    runtime = runtime,
    status = status,
    ageRating = appExtras?.certification,
    language = language,
    country = country,
    releaseDate = released,
    director = appExtras?.directors?.map { it.name } ?: director ?: links.namesIn("Directors"),
    writer = appExtras?.writers?.map { it.name } ?: writer ?: links.namesIn("Writers"),
    cast = appExtras?.cast?.map { it.toDomain() }
        ?: (cast ?: links.namesIn("Cast")).map { MetaCastMember(name = it) },
    videos = videos.orEmpty().map { it.toDomain(episodeLabel) },
    website = website,
    rawType = type,
    trailers = trailers.orEmpty()
)

/** A video; without a title or name it is called "[episodeLabel] [episode]" (or just the label). */
fun VideoDto.toDomain(episodeLabel: String): Video {
    val episodeNumber = episode ?: number
    val label = title?.takeIf { it.isNotBlank() }
        ?: name?.takeIf { it.isNotBlank() }
        ?: listOfNotNull(episodeLabel, episodeNumber?.toString()).joinToString(" ")
    return Video(
        id = id,
        title = label,
        released = released,
        thumbnail = thumbnail,
        season = season,
        episode = episodeNumber,
        overview = overview ?: description,
        rating = rating?.toDoubleOrNull(),
        runtime = runtime
    )
}

private fun AppExtrasCastMemberDto.toDomain(): MetaCastMember = MetaCastMember(
    name = name,
    character = character,
    photo = photo,
    tmdbId = tmdbId
)

private fun List<com.sysalin.tv.data.remote.dto.MetaLinkDto>?.namesIn(category: String): List<String> =
    orEmpty().filter { it.category.equals(category, ignoreCase = true) }.mapNotNull { it.name }
