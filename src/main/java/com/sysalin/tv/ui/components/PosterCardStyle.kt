package com.sysalin.tv.ui.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinSizes

/**
 * Size and focus look of a poster card. [width] x [height] is the portrait (2:3) poster; landscape
 * and square art keep the height and widen to 16:9 or 1:1. A focused card scales by
 * [focusedScale] and gets a [borderWidth] focus ring. Defaults come from the size and component
 * tokens.
 */
@Immutable
data class PosterCardStyle(
    val width: Dp = SysalinSizes.tokens.cards.posterWidth,
    val height: Dp = SysalinSizes.tokens.cards.posterHeight,
    val cornerRadius: Dp = SysalinComponents.tokens.posterCard.corner,
    val borderWidth: Dp = SysalinComponents.tokens.posterCard.borderWidth,
    val focusedScale: Float = SysalinComponents.tokens.posterCard.focusScale,
) {
    /** The card width for art of [shape]. */
    fun widthFor(shape: PosterShape): Dp = when (shape) {
        PosterShape.POSTER -> width
        PosterShape.LANDSCAPE -> height * (16f / 9f)
        PosterShape.SQUARE -> height
    }

    companion object {
        val Default = PosterCardStyle()
    }
}
