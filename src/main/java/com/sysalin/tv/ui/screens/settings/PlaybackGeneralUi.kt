/*
 * Carries the external-player flag and frame-rate-matching label together.
 */
package com.sysalin.tv.ui.screens.settings

internal data class PlaybackGeneralUi(
    val isExternalPlayer: Boolean,
    val frameRateMatchingLabel: String,
)
