/*
 * Shows one line of text that scrolls as a marquee while focused and ends in an ellipsis
 * otherwise. The layout direction comes from the text's own characters and is provided to the
 * Text, so right-to-left titles scroll and align in their own direction whatever the surrounding
 * layout is.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.basicMarquee
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

private val MarqueeVelocity = 45.dp

// The first strongly directional character decides the text direction.
private fun isRtl(text: String): Boolean {
    for (ch in text) {
        when (Character.getDirectionality(ch)) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, -> return true
            Character.DIRECTIONALITY_LEFT_TO_RIGHT -> return false
        }
    }
    // Reached for empty text or text with only weak or neutral characters such as digits and
    // punctuation, so these default to left-to-right; for example, "123 שלום" skips the digits and
    // returns true at the Hebrew letters.
    return false
}

@Composable
fun FocusMarqueeText(
    text: String,
    focused: Boolean,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    velocity: Dp = MarqueeVelocity,
) {
    // Keyed on text, so the character scan runs again only when the string changes, not on each
    // change of focus.
    val direction = remember(text) {
        if (isRtl(text)) LayoutDirection.Rtl else LayoutDirection.Ltr
    }
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        Text(
            text = text,
            modifier = if (focused) {
                // Int.MAX_VALUE iterations keep it scrolling for as long as focus stays. When
                // focus leaves, the plain modifier drops the marquee and overflow switches from
                // Clip to Ellipsis.
                modifier.basicMarquee(
                    iterations = Int.MAX_VALUE,
                    velocity = velocity,
                )
            } else {
                modifier
            },
            color = color,
            textAlign = textAlign,
            overflow = if (focused) TextOverflow.Clip else TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }
}
