package com.sysalin.tv.domain.model

import java.time.LocalDate

/**
 * One title as a catalog row shows it. [rawType] keeps the add-on's own type string, so types
 * other than movie and series survive a round trip through [apiType]. [poster] is the image the
 * card shows (a landscape backdrop for landscape cards); [rawPosterUrl] keeps the portrait poster
 * and [landscapePoster] the landscape art when both are known.
 */
data class MetaPreview(
    val id: String,
    val type: ContentType,
    val name: String,
    val poster: String?,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val runtime: String? = null,
    val status: String? = null,
    val ageRating: String? = null,
    val language: String? = null,
    val country: String? = null,
    val releaseDate: String? = null,
    val landscapePoster: String? = null,
    val rawPosterUrl: String? = null,
    val sourceAddonBaseUrl: String? = null,
    val rawType: String = type.apiValue
) {
    /** The type string to send back to add-ons: the raw one when it is not blank. */
    val apiType: String get() = rawType.ifBlank { type.apiValue }

    /**
     * True when the release date (or, without one, the year in [releaseInfo]) lies after [today].
     * A title with neither counts as released.
     */
    fun isUnreleased(today: LocalDate = LocalDate.now()): Boolean {
        releaseDate?.let { parseReleaseDate(it) }?.let { return it.isAfter(today) }
        val year = releaseInfo?.trim()?.take(4)?.toIntOrNull() ?: return false
        return year > today.year
    }

    /** True when neither a release date nor a release year is known. */
    fun hasNoReleaseInfo(): Boolean = releaseDate.isNullOrBlank() && releaseInfo.isNullOrBlank()
}

/** Reads "2024-05-01" or "2024-05-01T00:00:00.000Z"; anything else gives null. */
internal fun parseReleaseDate(value: String): LocalDate? =
    runCatching { LocalDate.parse(value.trim().take(10)) }.getOrNull()
