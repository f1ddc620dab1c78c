/*
 * Provides a reusable composable for use inside an animated visibility block. It shows the
 * press-back trailer hint as text in the theme's tertiary text color, with label-medium typography
 * and small bottom padding taken from the theme spacing.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsHeroSection {
    val pressBackTrailerHint: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.hero_press_back_trailer),
            modifier = Modifier.padding(bottom = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
