package com.sysalin.tv.domain.model

/**
 * A title's kind as the add-on protocol names it. Types other than movie and series keep their
 * raw string beside the enum (see [MetaPreview.apiType]) and map to [OTHER].
 */
enum class ContentType(val apiValue: String) {
    MOVIE("movie"),
    SERIES("series"),
    OTHER("other");

    companion object {
        /** "movie" and "series" (any case, "tv" counts as series) map to their entries; anything else is [OTHER]. */
        fun fromApiValue(value: String?): ContentType = when (value?.trim()?.lowercase()) {
            "movie" -> MOVIE
            "series", "tv" -> SERIES
            else -> OTHER
        }
    }
}
