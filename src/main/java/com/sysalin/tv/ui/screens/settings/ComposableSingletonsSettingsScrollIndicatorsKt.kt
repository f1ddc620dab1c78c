/*
 * Supplies four fixed arrow icons (up, down, left, right) shared by the settings scroll
 * indicators. Each one is built once as a val on a single object, so every caller reuses the same
 * lambda instance. The receiver is AnimatedVisibilityScope, so each lambda fits as the content
 * slot of AnimatedVisibility. All four use one size and one muted tint, and differ only in their
 * image vector.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.material3.Icon

import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * All four entries must stay identical apart from the vector, or the indicators will look
 * mismatched when they fade in.
 */
internal object ComposableSingletonsSettingsScrollIndicatorsKt {
    /**
     * The null contentDescription marks the arrow as decorative, so accessibility services skip
     * it. The tint is textSecondary at 55% alpha and is read from the theme on each composition.
     */
    val upArrowIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowUp,
            contentDescription = null,
            modifier = Modifier.size(IndicatorIconSize),
            tint = SysalinTheme.colors.textSecondary.copy(alpha = 0.55f)
        )
    }

    val downArrowIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(IndicatorIconSize),
            tint = SysalinTheme.colors.textSecondary.copy(alpha = 0.55f)
        )
    }

    /**
     * Left and right use the AutoMirrored vectors, which flip under a right-to-left layout
     * direction. Up and down have no such flip.
     */
    val leftArrowIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = null,
            modifier = Modifier.size(IndicatorIconSize),
            tint = SysalinTheme.colors.textSecondary.copy(alpha = 0.55f)
        )
    }

    val rightArrowIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(IndicatorIconSize),
            tint = SysalinTheme.colors.textSecondary.copy(alpha = 0.55f)
        )
    }
}
