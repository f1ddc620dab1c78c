/*
 * Display data for one episode rating chip: key, season and episode, label and colors.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.ui.graphics.Color

internal data class EpisodeRatingChipUi(
    val key: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val label: String,
    val containerColor: Color,
    val contentColor: Color,
)
