package com.sysalin.tv.data.local

/**
 * The source used for the "More like this" row.
 */
enum class MoreLikeThisSourcePreference {
    TRAKT,
    TMDB,
}
