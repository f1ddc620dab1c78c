package com.sysalin.tv.ui.util

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlinx.coroutines.delay

/**
 * Set to true to enable recomposition highlighting.
 * Recent recompositions of a highlighted composable are shown as a colored border:
 *  - Green: 1-2 recompositions (normal)
 *  - Yellow: 3-5 recompositions (investigate)
 *  - Red: 6+ recompositions (problem area)
 */
val LocalRecompositionHighlighterEnabled = compositionLocalOf { false }

fun Modifier.recompositionHighlighter(): Modifier = composed(
    inspectorInfo = {
        name = "recompositionHighlighter"
    }
) {
    val enabled = LocalRecompositionHighlighterEnabled.current
    if (!enabled) return@composed Modifier

    // A plain array rather than state, so incrementing it during composition does not schedule
    // another recomposition.
    val totalCount = remember { longArrayOf(0L) }
    totalCount[0]++

    val displayState = remember { mutableLongStateOf(0L) }

    // Count recompositions and reset the counter after 3 seconds without a new one
    LaunchedEffect(totalCount[0]) {
        // Each new count restarts this effect and cancels the pending reset, so the count covers
        // recompositions under 3 seconds apart.
        displayState.longValue++
        delay(3000L)
        displayState.longValue = 0L
    }

    // Draw a border whose color reflects the recent recomposition count
    drawWithCache {
        onDrawWithContent {
            drawContent()
            // Read during drawing, so a change redraws without recomposing.
            val count = displayState.longValue
            if (count > 0) {
                val color = when {
                    count <= 2 -> Color.Green.copy(alpha = 0.6f)
                    count <= 5 -> Color.Yellow.copy(alpha = 0.6f)
                    else -> Color.Red.copy(alpha = 0.6f)
                }
                // Five percent of the shorter side, clamped: 100px gives 5px, 20px gives 2px,
                // 400px gives 12px.
                val borderWidth = (minOf(size.width, size.height) * 0.05f).coerceIn(2f, 12f)
                val brush = SolidColor(color)
                drawRect(
                    brush = brush,
                    size = size,
                    style = Stroke(width = borderWidth)
                )
            }
        }
    }
}
