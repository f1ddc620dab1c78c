/*
 * Carries the player-preference and internal-engine labels for stream selection.
 */
package com.sysalin.tv.ui.screens.settings

internal data class PlaybackStreamSelectionUi(
    val playerPreferenceLabel: String,
    val internalEngineLabel: String,
)
