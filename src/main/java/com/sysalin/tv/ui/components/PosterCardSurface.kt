package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The focusable frame every poster-style card shares: rounded by the style's corner radius, scaled
 * by its focusedScale and ringed by a focus border of its borderWidth when focused, and lifted
 * when the card depth effect is on for its [depthSurface].
 */
@Composable
internal fun PosterCardSurface(
    onClick: () -> Unit,
    posterCardStyle: PosterCardStyle,
    modifier: Modifier = Modifier,
    depthSurface: CardDepthSurface = CardDepthSurface.POSTERS,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(posterCardStyle.cornerRadius)
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        // A card takes focus in touch mode too, as tv-material's surfaces do.
        modifier = modifier
            .cardDepth(depthSurface, focused, shape)
            .onFocusChanged { focused = it.isFocused }
            .focusProperties { canFocus = true },
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.backgroundCard,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        scale = ClickableSurfaceDefaults.scale(
            focusedScale = posterCardStyle.focusedScale,
            pressedScale = posterCardStyle.focusedScale
        ),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(SysalinTheme.focusRing.border(posterCardStyle.borderWidth), shape = shape)
        ),
        content = content
    )
}
