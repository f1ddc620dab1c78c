package com.sysalin.tv.domain.model

/**
 * One title in a Library tab, from the local library or a provider's list. [listedAt] (epoch
 * milliseconds), [traktRank] and [listKeys] (the keys of the lists holding it) come from provider
 * lists; [addedAt] from the local library.
 */
data class LibraryEntry(
    val id: String,
    val type: String,
    val name: String,
    val poster: String?,
    val posterShape: PosterShape,
    val background: String?,
    val logo: String?,
    val description: String?,
    val releaseInfo: String?,
    val imdbRating: Float?,
    val genres: List<String>,
    val addonBaseUrl: String?,
    val addedAt: Long = 0L,
    val listedAt: Long = 0L,
    val traktRank: Int? = null,
    val listKeys: Set<String> = emptySet()
) {
    /** The entry as a catalog item, for the shared poster cards. */
    fun toMetaPreview(): MetaPreview = MetaPreview(
        id = id,
        type = ContentType.fromApiValue(type),
        name = name,
        poster = poster,
        posterShape = posterShape,
        background = background,
        logo = logo,
        description = description,
        releaseInfo = releaseInfo,
        imdbRating = imdbRating,
        genres = genres,
        sourceAddonBaseUrl = addonBaseUrl,
        rawType = type
    )
}
