package com.sysalin.tv.domain.model

/**
 * The order of the Continue Watching row.
 */
enum class ContinueWatchingSortMode {
    LAST_WATCHED,
    RELEASE_DATE
}
