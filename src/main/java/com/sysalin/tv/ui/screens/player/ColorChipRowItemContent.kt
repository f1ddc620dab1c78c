/*
 * Renders one color chip of a lazy row for a given index. Its focus key, dimmed color, selection
 * flag and move-left hook all come from the lists and callbacks passed to the constructor.
 */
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
    @Composable override operator fun invoke(scope: LazyItemScope, index: Int) {
                val color = items[index]
                // The key joins the prefix with the packed ARGB int, so prefix "text" with opaque
                // white gives "text:-1". focusRequesters is looked up by this same string.
                val colorKey = "$focusKeyPrefix:${color.toArgb()}"
                ColorChip(
                    color = if (enabled) color else color.copy(alpha = 0.35f),
                    isSelected = color.toArgb() == selectedColor,
                    enabled = enabled,
                    onMoveLeft = if (color == colors.firstOrNull()) onMoveLeft else null,
                    focusRequester = focusRequesters[colorKey],
                    focusKey = colorKey,
                    onFocused = onFocused,
                    onClick = { onColorSelected(color.toArgb()) }
                )
    }
}
