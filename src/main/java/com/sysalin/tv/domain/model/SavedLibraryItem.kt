package com.sysalin.tv.domain.model

/**
 * One title the user saved to the local library. [addedAt] is epoch milliseconds.
 */
data class SavedLibraryItem(
    val id: String,
    val type: String,
    val name: String,
    val poster: String? = null,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val addonBaseUrl: String? = null,
    val addedAt: Long = System.currentTimeMillis()
) {
    /** The key the library and its sync state store the item under: type and id. */
    val key: String get() = libraryItemKey(id, type)
}

/** "movie:tt123": the type lower-cased, then the id. */
fun libraryItemKey(id: String, type: String): String = "${type.lowercase()}:$id"
