/*
 * Plays a raw Lottie animation in an endless loop, centred in a box, with every stroke recoloured
 * to one Compose colour. The composition loads from the raw resource, the animated progress state
 * picks the frame, and a dynamic property replaces the stroke colour on all layers.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = SysalinTheme.colors.textSecondary
) {
    // The composition is null until the raw resource has been parsed, so nothing is drawn at
    // first.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.sysalin_loading_indicator))
    // Progress runs from 0 to 1 and restarts forever; it is read through a lambda below.
    val lottieAnimatable = animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )
    // The "**" key path matches every layer, so all strokes take the given colour as an ARGB int.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.STROKE_COLOR,
            value = color.toArgb(),
            keyPath = arrayOf("**")
        )
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Clipping is turned off so strokes may draw past the xxxl-sized square.
        LottieAnimation(
            composition = composition,
            progress = { lottieAnimatable.value },
            modifier = Modifier
                .size(SysalinTheme.spacing.xxxl)
                .graphicsLayer { clip = false },
            dynamicProperties = dynamicProperties
        )
    }
}
