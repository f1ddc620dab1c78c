package com.sysalin.tv.domain.model

/**
 * How Continue Watching cards are drawn.
 */
enum class ContinueWatchingCardStyle {
    LANDSCAPE,
    POSTER
}
