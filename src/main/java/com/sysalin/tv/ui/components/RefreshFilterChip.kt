/*
 * Renders a TV filter chip whose only content is a refresh icon that spins while loading. One
 * LaunchedEffect keyed on isLoading drives an Animatable angle. A flag records whether a full turn
 * has finished, so that stopping can complete the turn in progress. The icon reads that angle in
 * its graphics layer. Focus is tracked locally to pick the content color and is also forwarded to
 * the caller.
 */
package com.sysalin.tv.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.FilterChip
import androidx.tv.material3.FilterChipDefaults
import androidx.tv.material3.Icon
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.delay

/**
 * Filter chip that shows a [Icons.Rounded.Refresh] glyph instead of a text label.
 *
 * While [isLoading] is true, the glyph spins at a constant angular velocity
 * (starting after a short delay).
 * When [isLoading] flips to false:
 *   - If it had already completed a full 360° rotation and is mid-turn, it first
 *     finishes the current turn.
 *   - Then snaps to 0 (home position).
 */
@Composable
fun RefreshFilterChip(
    onClick: () -> Unit,
    isLoading: Boolean = false,
    onFocusChanged: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }
    // The same color is passed for both the focused and unfocused content slots, so the icon tint
    // always follows local focus state.
    val contentColor = if (isFocused) SysalinTheme.colors.onSecondary else SysalinTheme.colors.textSecondary

    // Angle in degrees, kept between 0 and 360: each turn animates up to 360 and then snaps back
    // to 0.
    val rotation = remember { Animatable(0f) }
    val hasCompletedFullRotation = remember { mutableStateOf(false) }

    // Each change of isLoading cancels the running coroutine mid-animation, leaving rotation at
    // the angle it had reached; the new branch starts from there.
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            // A stop during the first turn, or within the 100 ms delay, leaves the flag false and
            // snaps straight home.
            if (hasCompletedFullRotation.value && rotation.value > 0f) {
                // Finish the current turn smoothly before going home.
                val remainingDegrees = 360f - rotation.value
                // Duration scales with the remaining degrees to hold one turn per second: at 270°,
                // 90 / 360 * 1000 = 250 ms.
                rotation.animateTo(
                    targetValue = 360f,
                    animationSpec = tween(
                        durationMillis = (remainingDegrees / 360f * 1000).toInt(),
                        easing = LinearEasing,
                    ),
                )
            }
            rotation.snapTo(0f)
            hasCompletedFullRotation.value = false
        } else {
            // Start (or resume) infinite spin.
            delay(100)
            // The delay means a loading state that ends within 100 ms never visibly spins.
            hasCompletedFullRotation.value = false
            while (true) {
                // Only the first pass can start mid-turn, resuming from a cancelled stop; later
                // passes start at 0 and take 1000 ms.
                val remainingDegrees = 360f - rotation.value
                rotation.animateTo(
                    targetValue = 360f,
                    animationSpec = tween(
                        durationMillis = (remainingDegrees / 360f * 1000).toInt(),
                        easing = LinearEasing,
                    ),
                )
                // Set only after a turn actually reaches 360, which enables the finish-turn path
                // on stop.
                hasCompletedFullRotation.value = true
                // 0 and 360 draw identically, so the snap keeps the spin seamless.
                rotation.snapTo(0f)
            }
        }
    }

    // selected is always false, so the chip acts as a plain button.
    FilterChip(
        selected = false,
        onClick = onClick,
        modifier = modifier.onFocusChanged {
            // Drives contentColor above as well as the caller's callback.
            isFocused = it.isFocused
            onFocusChanged(it.isFocused)
        },
        shape = FilterChipDefaults.shape(shape = RoundedCornerShape(20.dp)),
        colors = FilterChipDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = contentColor,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = contentColor,
        ),
        border = FilterChipDefaults.border(
            border = Border(
                border = BorderStroke(SysalinTheme.spacing.hairline, SysalinTheme.colors.border),
                shape = RoundedCornerShape(20.dp),
            ),
            focusedBorder = Border(
                border = BorderStroke(SysalinTheme.spacing.xxs, SysalinTheme.colors.focusRing),
                shape = RoundedCornerShape(20.dp),
            ),
        ),
    ) {
        // The angle is read inside the graphicsLayer lambda, so each animation frame updates the
        // layer without recomposing the chip.
        Icon(
            imageVector = Icons.Rounded.Refresh,
            contentDescription = stringResource(R.string.cd_refresh),
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer { rotationZ = rotation.value },
            tint = contentColor,
        )
    }
}
