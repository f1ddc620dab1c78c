package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Sizes of the series parts of the details screen: the season chips and episode chips of the
 * ratings section.
 */
internal object SeriesDetailConstants {
    val EpisodeRatingsSeasonChipMinWidth = 44.dp
    val EpisodeRatingsSeasonChipHeight = 36.dp
    val EpisodeRatingsSeasonChipShape = RoundedCornerShape(18.dp)
    val EpisodeRatingsSeasonChipHorizontalPadding = 14.dp
    val EpisodeRatingsSeasonChipVerticalPadding = 6.dp

    val EpisodeRatingChipMinWidth = 64.dp
    val EpisodeRatingChipHeight = 52.dp
    val EpisodeRatingChipShape = RoundedCornerShape(12.dp)
    val EpisodeRatingChipHorizontalPadding = 10.dp
    val EpisodeRatingChipVerticalPadding = 6.dp
}
