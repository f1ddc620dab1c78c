package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState

internal class SeasonTabClickHandler(
    private val onSeasonSelected: (Int) -> Unit,
    private val season: Int,
    private val longPressTriggered: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The click that ends a long press is swallowed instead of selecting the season
        if (longPressTriggered.value) {
            // Reset so that only the one click ending a long press is dropped, and the next click
            // selects again.
            longPressTriggered.value = false
            return
        }
        onSeasonSelected(season)
    }
}
