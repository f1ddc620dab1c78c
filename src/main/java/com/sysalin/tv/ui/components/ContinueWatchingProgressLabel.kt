/*
 * Builds the continue-watching label. With no known duration it shows the percent watched or the
 * plain resume label. Otherwise it shows the time left in hours and minutes, or in minutes alone.
 */
package com.sysalin.tv.ui.components

import com.sysalin.tv.domain.model.WatchProgress
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

fun formatContinueWatchingProgressLabel(
    progress: WatchProgress,
    resumeLabel: String,
    percentWatchedLabel: String,
    hoursMinLeftLabel: String,
    minLeftLabel: String
): String {
    val durationMs = progress.duration
    // A zero position falls back to the stored percent of the duration: 3,600,000 ms at 25 gives
    // 900,000 ms.
    val positionMs = when {
        progress.position > 0L -> progress.position
        durationMs > 0L -> progress.progressPercent
            ?.let { percent -> (durationMs * (percent / 100f)).toLong() }
            ?: 0L
        else -> 0L
    }

    if (durationMs <= 0L) {
        // Treats the value as a fraction: 0.426 becomes 43, while anything that rounds to 0 shows
        // resumeLabel.
        val percent = (progress.progressPercentage * 100f)
            .roundToInt()
            .coerceIn(0, 100)
        return if (percent > 0) {
            String.format(percentWatchedLabel, percent)
        } else {
            resumeLabel
        }
    }

    // The remainder is clamped at zero; for example, 5,400,000 − 900,000 = 4,500,000 ms, which is
    // 75 minutes, so the label reads 1 h 15 min.
    val remainingMs = (durationMs - positionMs).coerceAtLeast(0L)
    val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingMs)
    val hours = totalMinutes / 60L
    val minutes = totalMinutes % 60L

    return if (hours > 0L) {
        String.format(hoursMinLeftLabel, hours, minutes)
    } else {
        // The floor of 1 makes 30 seconds left read as one minute instead of zero.
        String.format(minLeftLabel, totalMinutes.coerceAtLeast(1L))
    }
}
