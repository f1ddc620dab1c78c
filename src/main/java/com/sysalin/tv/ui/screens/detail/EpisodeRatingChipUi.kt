package com.sysalin.tv.ui.screens.detail

import androidx.compose.ui.graphics.Color

/**
 * Holds one episode's rating chip text and both colours, ready to draw.
 */
internal data class EpisodeRatingChipUi(
    val id: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val ratingText: String,
    val chipColor: Color,
    val chipTextColor: Color,
)
