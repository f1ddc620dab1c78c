/*
 * Draws one row of a playback-speed list as a lazy-list item. 1f shows the localized normal label
 * and other speeds show their float text, so 2f becomes "2.0x". The row is selected only when its
 * speed equals the current speed exactly.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.PlayerPanelRow

internal class SpeedItemContent(
    private val items: List<Float>,
    private val currentSpeed: Float,
    private val onSpeedSelected: (Float) -> Unit,
    private val speedFocusRequesters: List<FocusRequester>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val speed = items[index]
        val label = if (speed == 1f) stringResource(R.string.player_speed_normal) else "${speed}x"
        // speedFocusRequesters is indexed like items, so it must be at least as long.
        PlayerPanelRow(title = label, selected = speed == currentSpeed, onClick = { onSpeedSelected(speed) }, modifier = Modifier.focusRequester(speedFocusRequesters[index]))
    }
}
