/*
 * Renders a TV filter chip for one named source whose look follows its status. An error status
 * tints the container, border and text red and plays a short fade-and-shake when it appears. A
 * loading status puts a scaled spinner before the name, and an optional count follows it. Focus is
 * tracked here and drives the content colour; moving focus onto an unselected, selectable chip
 * calls onFocusSelect, so it can be selected without a click. When isSelectable is false, both
 * clicks and focus selection are ignored.
 */
package com.sysalin.tv.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.FilterChip
import androidx.tv.material3.FilterChipDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The spinner is laid out at this size, and the scale below is applied only at draw time, so it
 * draws at 12 × 1.75 = 21dp while taking just 12dp in the row.
 */
private val SourceChipLoadingIndicatorSize = 12.dp
private const val SourceChipLoadingIndicatorScale = 1.75f

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun SourceStatusFilterChip(
    name: String,
    isSelected: Boolean,
    status: SourceChipStatus? = SourceChipStatus.SUCCESS,
    isSelectable: Boolean = true,
    onClick: () -> Unit,
    onFocusSelect: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    count: Int? = null
) {
    // Set by onFocusChanged, because the content colour is worked out here rather than left to the
    // chip's own focus states.
    var isFocused by remember { mutableStateOf(false) }
    // A null status is neither error nor loading, so it renders like success.
    val isError = status == SourceChipStatus.ERROR
    val isLoading = status == SourceChipStatus.LOADING
    val chipShape = RoundedCornerShape(20.dp)

    val shakeOffset = remember { Animatable(0f) }
    val alphaAnim = remember { Animatable(1f) }

    // Keyed on isError, so it restarts whenever the error state flips. Snapping both values first
    // means a run cut short by clearing the error still leaves full alpha and no offset.
    LaunchedEffect(isError) {
        shakeOffset.snapTo(0f)
        alphaAnim.snapTo(1f)
        if (!isError) return@LaunchedEffect
        // The alpha dips to 0.9 and recovers over 280ms before the shake starts.
        alphaAnim.animateTo(0.9f, tween(120, easing = FastOutSlowInEasing))
        alphaAnim.animateTo(1f, tween(160, easing = FastOutSlowInEasing))
        // translationX is in pixels, so the shake steps through 3, -3, 2, -2 and 0 px over
        // 80+110+90+90+140 = 510ms; the whole effect lasts about 790ms.
        shakeOffset.animateTo(3f, tween(80, easing = FastOutSlowInEasing))
        shakeOffset.animateTo(-3f, tween(110, easing = FastOutSlowInEasing))
        shakeOffset.animateTo(2f, tween(90, easing = FastOutSlowInEasing))
        shakeOffset.animateTo(-2f, tween(90, easing = FastOutSlowInEasing))
        shakeOffset.animateTo(0f, tween(140, easing = FastOutSlowInEasing))
    }

    // Error wins over focus and selection. The same colour is passed to every state slot, so the
    // text never changes colour through the chip's own state colours.
    val contentColor = when {
        isError -> SysalinTheme.colors.error
        isFocused || isSelected -> SysalinTheme.colors.onSecondary
        else -> SysalinTheme.colors.textSecondary
    }

    // The error tint grows slightly stronger with state, from 0.05 at rest to 0.09 when focused
    // and selected.
    val chipColors = FilterChipDefaults.colors(
        containerColor = if (isError) SysalinTheme.colors.error.copy(alpha = 0.05f) else SysalinTheme.colors.backgroundCard,
        contentColor = contentColor,
        focusedContainerColor = if (isError) SysalinTheme.colors.error.copy(alpha = 0.08f) else SysalinTheme.colors.secondary,
        focusedContentColor = contentColor,
        selectedContainerColor = if (isError) SysalinTheme.colors.error.copy(alpha = 0.07f) else SysalinTheme.colors.secondary,
        selectedContentColor = contentColor,
        focusedSelectedContainerColor = if (isError) SysalinTheme.colors.error.copy(alpha = 0.09f) else SysalinTheme.colors.secondary,
        focusedSelectedContentColor = contentColor,
    )

    // Both focused borders use the thicker xxs width. In error they are solid red instead of the
    // theme's focus ring.
    val chipBorder = FilterChipDefaults.border(
        border = Border(
            border = BorderStroke(
                SysalinTheme.spacing.hairline,
                if (isError) SysalinTheme.colors.error.copy(alpha = 0.7f) else SysalinTheme.colors.border
            ),
            shape = chipShape
        ),
        focusedBorder = Border(
            border = if (isError) BorderStroke(SysalinTheme.spacing.xxs, SysalinTheme.colors.error.copy(alpha = 0.8f)) else SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs),
            shape = chipShape
        ),
        selectedBorder = Border(
            border = BorderStroke(
                SysalinTheme.spacing.hairline,
                if (isError) SysalinTheme.colors.error.copy(alpha = 0.75f) else SysalinTheme.colors.primary
            ),
            shape = chipShape
        ),
        focusedSelectedBorder = Border(
            border = if (isError) BorderStroke(SysalinTheme.spacing.xxs, SysalinTheme.colors.error.copy(alpha = 0.8f)) else SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs),
            shape = chipShape
        )
    )

    FilterChip(
        modifier = modifier
            .graphicsLayer {
                // The animated values are read inside the layer block, so each frame updates only
                // the layer.
                this.alpha = alphaAnim.value
                translationX = shakeOffset.value
            }
            .onFocusChanged { state ->
                isFocused = state.isFocused
                // The isSelected check stops the callback from firing again when focus lands on a
                // chip that is already selected.
                if (state.isFocused && !isSelected && isSelectable) {
                    onFocusSelect?.invoke()
                }
            },
        selected = isSelected,
        onClick = {
            if (isSelectable) onClick()
        },
        shape = FilterChipDefaults.shape(chipShape),
        colors = chipColors,
        border = chipBorder,
        content = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isLoading) {
                    LoadingIndicator(
                        modifier = Modifier
                            .size(SourceChipLoadingIndicatorSize)
                            .graphicsLayer {
                                scaleX = SourceChipLoadingIndicatorScale
                                scaleY = SourceChipLoadingIndicatorScale
                            },
                        color = if (isFocused || isSelected) {
                            SysalinTheme.colors.onSecondary
                        } else {
                            SysalinTheme.colors.textSecondary
                        }
                    )
                }
                Text(
                    text = name,
                    color = contentColor,
                    style = MaterialTheme.typography.labelLarge
                )
                // A null count shows nothing, while zero shows "0", dimmed to 0.78 alpha.
                count?.let {
                    Text(
                        text = it.toString(),
                        color = contentColor.copy(alpha = 0.78f),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    )
}
