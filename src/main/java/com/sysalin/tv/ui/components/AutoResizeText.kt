/*
 * Draws one line of text whose font shrinks in 1.sp steps from the style's sp size toward
 * minFontSize until it fits, clipping instead of wrapping. The size range, merged style and color
 * producer are each remembered against their own inputs, so recompositions with unchanged
 * arguments reuse them.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp
import androidx.tv.material3.LocalTextStyle

@Composable
fun AutoResizeText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    minFontSize: TextUnit = 9.sp,
    textAlign: TextAlign? = null
) {
    // Only sp sizes can drive the auto-size range; anything else falls back to 14.sp.
    val maxFont = if (style.fontSize.type == TextUnitType.Sp) style.fontSize else 14.sp
    // Rebuilt only when either bound changes; with a 20.sp style the candidates run 20, 19, and so
    // on down to 9.sp by default.
    val autoSizeConfig = remember(minFontSize, maxFont) {
        TextAutoSize.StepBased(
            minFontSize = minFontSize, maxFontSize = maxFont, stepSize = 1.sp
        )
    }
    val mergedStyle = remember(style, textAlign) {
        // A null textAlign keeps the style's own alignment.
        if (textAlign != null) style.copy(textAlign = textAlign) else style
    }
    val cp = remember(color) { ColorProducer { color } }
    BasicText(
        text = text, modifier = modifier, style = mergedStyle,
        maxLines = 1, softWrap = false, overflow = TextOverflow.Clip,
        autoSize = autoSizeConfig, color = cp
    )
}
