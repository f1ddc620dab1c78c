package com.sysalin.tv.domain.model

/**
 * Where Home shows IMDb ratings.
 */
enum class HomeImdbRatingsVisibility {
    ALWAYS,
    FOCUSED_ONLY,
    HIDDEN
}
