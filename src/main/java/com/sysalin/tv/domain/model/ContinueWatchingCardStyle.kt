package com.sysalin.tv.domain.model

/**
 * How Continue Watching cards are drawn: a landscape card with its text over the picture, a wide
 * banner with the poster beside its text, or a poster.
 */
enum class ContinueWatchingCardStyle {
    LANDSCAPE,
    WIDE,
    POSTER
}
