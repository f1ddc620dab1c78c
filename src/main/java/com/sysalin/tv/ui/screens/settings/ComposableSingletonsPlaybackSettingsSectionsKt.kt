/*
 * Provides one fixed lazy-list item lambda that draws a thin horizontal rule in the theme border
 * color; it needs a LazyItemScope receiver.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsPlaybackSettingsSectionsKt {
    /**
     * Modifier order matters here: padding comes before height and background. As a result, the
     * colored strip is inset by xs on both sides, and its thickness is the hairline spacing value.
     */
    internal val sectionDivider: @Composable LazyItemScope.() -> Unit = {
        // Hairline divider between list sections
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SysalinTheme.spacing.xs)
                .height(SysalinTheme.spacing.hairline)
                .background(SysalinTheme.colors.border)
        )
    }
}
