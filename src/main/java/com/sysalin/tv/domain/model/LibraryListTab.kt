package com.sysalin.tv.domain.model

/**
 * One list of a provider's library: its watchlist or a personal list. [key] is "watchlist" or
 * "personal:<id>"; [traktListId] or [slug] names a personal list to the provider's API.
 */
data class LibraryListTab(
    val key: String,
    val title: String,
    val type: Type,
    val traktListId: Long? = null,
    val slug: String? = null,
    val description: String? = null,
    val privacy: TraktListPrivacy? = null,
    val sortBy: String? = null,
    val sortHow: String? = null,
    val providerId: String? = null
) {
    enum class Type {
        WATCHLIST,
        PERSONAL
    }
}

/** The tab's label; the watchlist always shows as "Watchlist". */
fun LibraryListTab.localizedTitle(): String =
    if (type == LibraryListTab.Type.WATCHLIST) "Watchlist" else title
