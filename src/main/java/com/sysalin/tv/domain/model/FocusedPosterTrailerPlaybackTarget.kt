/*
 * Where a focused poster's trailer plays: expanded card or hero media.
 */
package com.sysalin.tv.domain.model

enum class FocusedPosterTrailerPlaybackTarget {
    EXPANDED_CARD,
    HERO_MEDIA
}
