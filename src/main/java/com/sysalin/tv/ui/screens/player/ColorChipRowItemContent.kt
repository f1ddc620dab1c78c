package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class ColorChipRowItemContent(
    private val items: List<Color>,
    private val focusKeyPrefix: String,
    private val enabled: Boolean,
    private val selectedColor: Int,
    private val colors: List<Color>,
    private val onMoveLeft: () -> Unit,
    private val focusRequesters: Map<String, FocusRequester>,
    private val onFocused: (String) -> Unit,
    private val onColorSelected: (Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override operator fun invoke(p1: LazyItemScope, p2: Int) {
                val c = items[p2]
                // Equal colors in items give the same key, so they share one focus requester.
                val cKey = "$focusKeyPrefix:${c.toArgb()}"
                // Disabled chips show at 35% alpha. Only the chip equal to the first entry of
                // colors gets onMoveLeft.
                ColorChip(
                    color = if (enabled) c else c.copy(alpha = 0.35f),
                    isSelected = c.toArgb() == selectedColor,
                    enabled = enabled,
                    onMoveLeft = if (c == colors.firstOrNull()) onMoveLeft else null,
                    focusRequester = focusRequesters[cKey],
                    focusKey = cKey,
                    onFocused = onFocused,
                    onClick = { onColorSelected(c.toArgb()) }
                )
    }
}
