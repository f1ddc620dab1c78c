package com.sysalin.tv.domain.model

/**
 * Where the details screen shows IMDb ratings.
 */
enum class DetailImdbRatingsVisibility {
    SHOWN,
    HIDDEN
}
