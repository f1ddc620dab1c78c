/*
 * Holds two row pieces for the subtitle panels: a cue row for the sync list, with its time
 * formatter, and a round colour swatch for the style panel. Both accept an optional FocusRequester
 * so a caller can focus one chosen row or swatch. CueRow shows each cue's start time through
 * formatCueTime, which appends tenths of a second to formatPlaybackTime's text. ColorChip reports
 * its focusKey whenever it gains focus. When it is given onMoveLeft, ColorChip wraps it in
 * SubtitleStyleRailMoveLeftHandler, bound to the D-pad key that points toward the labels.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.Locale

/** The height of one line of the subtitle sync list (the cue the user matches to the audio). */
internal val CUE_ROW_HEIGHT = 56.dp

/** One subtitle line of the sync list: its start time and its text; OK picks it. */
@Composable
internal fun CueRow(
    cue: SubtitleSyncCue,
    height: Dp,
    focusRequester: FocusRequester?,
    onClick: () -> Unit
) {
    // One shape serves both the focused and unfocused states of the surface.
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // focusedScale 1f keeps a focused row the same size, so rows of fixed height never overlap.
    // Focus shows only as the secondary container colour.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f)
    ) {
        // The start time comes first, so lines stay easy to tell apart even when their text is cut
        // off.
        Row(
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.lg),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = formatCueTime(cue.startTimeMs),
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                // Multi-line cues are shown on one line.
                text = cue.text.replace('\n', ' '),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** "m:ss.t" or "h:mm:ss.t": the sync list tells lines apart to the tenth of a second. */
internal fun formatCueTime(ms: Long): String {
    // The tenths digit comes from the value clamped at zero, so a negative time gives 0. For
    // example, 83 456 ms gives 456 / 100 = 4, which is appended after formatPlaybackTime(83456).
    val tenths = (ms.coerceAtLeast(0L) % 1000L) / 100L
    // Locale.US keeps ASCII digits in the tenths part on every device locale.
    return String.format(Locale.US, "%s.%d", formatPlaybackTime(ms), tenths)
}

/**
 * One colour swatch of the subtitle style panel; a ring shows the selected one. [onMoveLeft], when
 * given, takes the key towards the panel's labels (Left, or Right in a right-to-left layout).
 */
@Composable
internal fun ColorChip(
    color: Color,
    isSelected: Boolean,
    enabled: Boolean,
    onMoveLeft: (() -> Unit)?,
    focusRequester: FocusRequester?,
    focusKey: String,
    onFocused: (String) -> Unit,
    onClick: () -> Unit
) {
    // In a right-to-left layout the labels sit to the right, so the key that leads back to them is
    // DPAD_RIGHT.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Remembered per callback and direction, so the same handler is reused across recompositions.
    // With no onMoveLeft it is null and no key modifier is added.
    val moveLeftHandler = remember(onMoveLeft, isRtl) {
        onMoveLeft?.let {
            SubtitleStyleRailMoveLeftHandler(
                if (isRtl) AndroidKeyEvent.KEYCODE_DPAD_RIGHT else AndroidKeyEvent.KEYCODE_DPAD_LEFT,
                it
            )
        }
    }
    // The container stays transparent even when focused, so only the colour dot and the borders
    // show. A selected swatch gets a 2 dp ring, and focus adds a focus ring of spacing.xxs and
    // scales the swatch to 1.15.
    Surface(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .size(36.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { if (it.isFocused) onFocused(focusKey) }
            .then(if (moveLeftHandler != null) Modifier.onKeyEvent(moveLeftHandler) else Modifier),
        shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.15f),
        border = ClickableSurfaceDefaults.border(
            border = if (isSelected) Border(SysalinTheme.focusRing.border(2.dp), shape = CircleShape) else Border.None,
            focusedBorder = Border(SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = CircleShape)
        )
    ) {
        // The 4 dp padding leaves a 28 dp dot inside the 36 dp swatch (36 − 2 × 4 = 28). A
        // transparent colour shows no dot at all.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .height(28.dp)
                .background(color, CircleShape)
        )
    }
}
